/*
 * Wraps the operator REST API: each public method enqueues a Retrofit call through the service
 * field and reports the outcome to an IDataResponse callback. getAccessToken or setAccessToken
 * installs a token, which rebuilds retrofit and service with an OkHttp interceptor that adds a
 * Bearer header to every later request. createSession, getAllVideos, getVideoById and
 * uploadPoseGetScore share one pattern: on a 401 they call refreshToken once and, if it succeeds,
 * run again with retried set to true, so a second 401 is reported rather than refreshed again. The
 * retry reads the service field afresh, so it goes out with the newly installed token.
 */
package ai.jalvonex.pose.services;

import ai.jalvonex.pose.models.AccessTokenRequest;
import ai.jalvonex.pose.models.AccessTokenResponse;
import ai.jalvonex.pose.models.CreateSessionRequest;
import ai.jalvonex.pose.models.CreateSessionResponse;
import ai.jalvonex.pose.models.RefreshTokenRequest;
import ai.jalvonex.pose.models.UploadPoseRequest;
import ai.jalvonex.pose.models.UploadPoseResponse;
import ai.jalvonex.pose.models.Video;

import android.util.Log;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OperatorService {

    private final String TAG = "OperatorService";
    /**
     * Replaced by setAccessToken; calls already enqueued keep the client they were created with,
     * while later calls, retries included, pick up the new one.
     */
    private OperatorServiceInterface service;
    /**
     * Null until getAccessToken or setAccessToken runs; while it is null, refreshToken fails at
     * once, so no 401 retry can succeed before a token exists.
     */
    private AccessTokenResponse accessToken;
    private final String apiKey;
    private final String apiSecret;
    private final String URL;
    private Retrofit retrofit;


    /**
     * Builds an unauthenticated client first, so requests sent before a token is installed carry
     * no Authorization header. Retrofit requires URL to end with a slash, and baseUrl throws
     * IllegalArgumentException otherwise.
     */
    public OperatorService(String apiKey, String apiSecret, String URL) {
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.URL = URL;
        retrofit = new Retrofit.Builder()
                .baseUrl(URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        service = retrofit.create(OperatorServiceInterface.class);
    }

    /**
     * Fixed message used when refreshToken is called with no token to send.
     */
    private String readError() {
        return "Request failed, Please try again later.";
    }

    /**
     * @param exerciseId id of the video to create a session for
     */
    public void createSession(int exerciseId, final IDataResponse<String> callback) {
        createSession(exerciseId, callback, false);
    }

    /**
     * The retried flag limits token refresh to one attempt per public call: the refresh callback
     * re-enters this method with true, so a 401 on the retry falls through to the plain code
     * error.
     */
    private void createSession(int exerciseId, final IDataResponse<String> callback, final boolean retried) {
        CreateSessionRequest request = new CreateSessionRequest(exerciseId);
        service.createSession(request).enqueue(new Callback<CreateSessionResponse>() {
            @Override
            public void onFailure(Call<CreateSessionResponse> call, Throwable e) {
                // Network failures and body conversion errors arrive here rather than in
                // onResponse and are passed on as the throwable's message, which may be null.
                callback.onError(e.getMessage());
            }

            @Override
            public void onResponse(Call<CreateSessionResponse> call, Response<CreateSessionResponse> response) {
                if (!response.isSuccessful()) {
                    // Example: the first call gets a 401 with retried false, so the token is
                    // refreshed and the method runs again with retried true; if that also returns
                    // 401, this test is false and the caller receives "code: 401".
                    if (response.code() == 401 && !retried) {
                        refreshToken(new IDataResponse<AccessTokenResponse>() {
                            @Override
                            public void onError(String err) {
                                // Reports the original HTTP status rather than the refresh error
                                // text in err; with no token installed, this always gives "Token
                                // Failed code: 401".
                                callback.onError("Token Failed code: " + response.code());
                            }

                            @Override
                            public void onSuccess(AccessTokenResponse accessTokenResponse) {
                                createSession(exerciseId, callback, true);
                            }
                        });
                        // Returns so the caller is not also told of the 401 while the refresh and
                        // retry are still pending.
                        return;
                    }
                    callback.onError("code: " + response.code());
                } else {
                    // Retrofit can return a null body on a successful status, for example for 204
                    // or 205 responses, so it is checked before use.
                    CreateSessionResponse data = response.body();
                    if (data != null) {
                        // Passes on only the session id, not the response object.
                        callback.onSuccess(data.getSessionId());
                    } else {
                        Log.e(TAG, "Unable to process your request , Please try again later");
                        callback.onError("Unable to process your request , Please try again later");
                    }
                }
            }
        });
    }

    /**
     * @param code sent together with the api key and secret to get an access token
     */
    public void getAccessToken(String code, final IDataResponse<AccessTokenResponse> callback) {
        // Sends the stored key and secret with the caller's code; before any token is set, the
        // client adds no Authorization header.
        AccessTokenRequest request = new AccessTokenRequest(apiKey, apiSecret, code);
        service.getAccessToken(request).enqueue(new Callback<AccessTokenResponse>() {
            @Override
            public void onFailure(Call<AccessTokenResponse> call, Throwable e) {
                callback.onError(e.getMessage());
            }

            @Override
            public void onResponse(Call<AccessTokenResponse> call, Response<AccessTokenResponse> response) {
                if (!response.isSuccessful()) {
                    callback.onError("code: " + response.code());
                } else {
                    AccessTokenResponse data = response.body();
                    if (data != null) {
                        // Installs the token before notifying the caller, so calls made from
                        // onSuccess already use the authenticated client.
                        setAccessToken(data);
                        callback.onSuccess(data);
                    } else {
                        Log.e(TAG, "Error getting token");
                        callback.onError("Unable to process your request , Please try again later");
                    }
                }

            }
        });
    }

    public void getAllVideos(final IDataResponse<List<Video>> callback) {
        getAllVideos(callback, false);
    }

    /**
     * Same 401 refresh-and-retry pattern as createSession; on success the whole list from the body
     * is passed on unchanged.
     */
    private void getAllVideos(final IDataResponse<List<Video>> callback, final boolean retried) {
        service.getAllVideos().enqueue(new Callback<List<Video>>() {
            @Override
            public void onFailure(Call<List<Video>> call, Throwable e) {
                callback.onError(e.getMessage());
            }

            @Override
            public void onResponse(Call<List<Video>> call, Response<List<Video>> response) {

                if (!response.isSuccessful()) {
                    if (response.code() == 401 && !retried) {
                        refreshToken(new IDataResponse<AccessTokenResponse>() {
                            @Override
                            public void onError(String err) {
                                callback.onError("Token Failed code: " + response.code());
                            }

                            @Override
                            public void onSuccess(AccessTokenResponse accessTokenResponse) {
                                getAllVideos(callback, true);
                            }
                        });
                        return;
                    }
                    callback.onError("code: " + response.code());
                } else {
                    List<Video> data = response.body();
                    if (data != null) {
                        callback.onSuccess(data);
                    } else {
                        Log.e(TAG, "Unable to process your request , Please try again later");
                        callback.onError("Unable to process your request , Please try again later");
                    }
                }

            }
        });
    }

    public void getVideoById(int id, final IDataResponse<Video> callback) {
        getVideoById(id, callback, false);
    }

    /**
     * Same refresh-and-retry pattern; the id is captured by the callback so that the retry
     * requests the same video.
     */
    private void getVideoById(int id, final IDataResponse<Video> callback, final boolean retried) {
        service.getVideoById(id).enqueue(new Callback<Video>() {
            @Override
            public void onFailure(Call<Video> call, Throwable e) {
                callback.onError(e.getMessage());
            }

            @Override
            public void onResponse(Call<Video> call, Response<Video> response) {
                if (!response.isSuccessful()) {
                    if (response.code() == 401 && !retried) {
                        refreshToken(new IDataResponse<AccessTokenResponse>() {
                            @Override
                            public void onError(String err) {
                                callback.onError("Token Failed code: " + response.code());
                            }

                            @Override
                            public void onSuccess(AccessTokenResponse accessTokenResponse) {
                                getVideoById(id, callback, true);
                            }
                        });
                        return;
                    }

                    callback.onError("code: " + response.code());
                } else {
                    Video data = response.body();
                    if (data != null) {
                        callback.onSuccess(data);
                    } else {
                        Log.e(TAG, "Unable to process your request , Please try again later");
                        callback.onError("Unable to process your request , Please try again later");
                    }
                }
            }
        });
    }

    /**
     * Exchanges the current token and refresh token for a new pair and installs it through
     * setAccessToken. Callers use it directly or reach it through the 401 retry in the request
     * methods.
     */
    public void refreshToken(final IDataResponse<AccessTokenResponse> callback) {
        // With no stored token there is nothing to send, so it fails synchronously, calling
        // onError before returning.
        if (accessToken == null) {
            callback.onError(readError());
            return;
        }
        RefreshTokenRequest request = new RefreshTokenRequest(accessToken.getToken(), accessToken.getRefreshToken());
        service.refreshToken(request).enqueue(new Callback<AccessTokenResponse>() {
            @Override
            public void onFailure(Call<AccessTokenResponse> call, Throwable e) {
                callback.onError(e.getMessage());
            }

            @Override
            public void onResponse(Call<AccessTokenResponse> call, Response<AccessTokenResponse> response) {
                if (!response.isSuccessful()) {
                    // A failed refresh leaves the old token and client in place.
                    callback.onError("code: " + response.code());
                } else {
                    AccessTokenResponse data = response.body();
                    if (data != null) {
                        setAccessToken(data);
                        callback.onSuccess(data);
                    } else {
                        Log.e(TAG, "Error getting token");
                        callback.onError("Unable to process your request , Please try again later");
                    }
                }

            }
        });
    }

    /**
     * Stores the token and rebuilds the whole client stack. The interceptor captures this
     * parameter, so each rebuilt client keeps sending the token it was built with.
     */
    public void setAccessToken(AccessTokenResponse accessToken) {
        this.accessToken = accessToken;

        // An application interceptor runs for each call before OkHttp sends it, so every request
        // made through the new service carries both headers.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                // addHeader appends rather than replaces, so a request that already set
                // Authorization would carry two values.
                okhttp3.Request request = chain.request().newBuilder()
                        .addHeader("Authorization", "Bearer " + accessToken.getToken())
                        .addHeader("ef-client-type", "android")
                        .build();
                return chain.proceed(request);
            }
        }).build();

        // Repeats the base URL and Gson converter from the constructor; only the client differs,
        // so keep the two builders in step when changing either.
        retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        service = retrofit.create(OperatorServiceInterface.class);
    }

    /**
     * Apart from the pose list, which is the body, every argument travels as a query parameter, as
     * declared in OperatorServiceInterface.
     */
    public void uploadPoseGetScore(List<UploadPoseRequest> uploadPoseRequest, String oldAccuracy, String oldCalories, String timeLapsed, float weight, final IDataResponse<UploadPoseResponse> callback) {
        uploadPoseGetScore(uploadPoseRequest, oldAccuracy, oldCalories, timeLapsed, weight, callback, false);
    }

    /**
     * Same refresh-and-retry pattern; every argument is captured by the callbacks, so the retry
     * sends the same request, including the same pose list instance.
     */
    private void uploadPoseGetScore(List<UploadPoseRequest> uploadPoseRequest, String oldAccuracy, String oldCalories, String timeLapsed, float weight, final IDataResponse<UploadPoseResponse> callback, final boolean retried) {
        service.uploadPoseGetScore(uploadPoseRequest, oldAccuracy, oldCalories, timeLapsed, weight).enqueue(new Callback<UploadPoseResponse>() {
            @Override
            public void onFailure(Call<UploadPoseResponse> call, Throwable e) {
                callback.onError(e.getMessage());
            }

            @Override
            public void onResponse(Call<UploadPoseResponse> call, Response<UploadPoseResponse> response) {
                if (!response.isSuccessful()) {
                    if (response.code() == 401 && !retried) {
                        refreshToken(new IDataResponse<AccessTokenResponse>() {
                            @Override
                            public void onError(String err) {
                                callback.onError("Token Failed code: " + response.code());
                            }

                            @Override
                            public void onSuccess(AccessTokenResponse accessTokenResponse) {
                                uploadPoseGetScore(uploadPoseRequest, oldAccuracy, oldCalories, timeLapsed, weight, callback, true);
                            }
                        });
                        return;
                    }
                    callback.onError("code: " + response.code());
                } else {
                    UploadPoseResponse data = response.body();
                    if (data != null) {
                        callback.onSuccess(data);
                    } else {
                        Log.e(TAG, "Unable to process your request , Please try again later");
                        callback.onError("Unable to process your request , Please try again later");
                    }
                }
            }
        });
    }
}
