package com.quarirex.android.retrofit_utils;

import android.content.Context;

import com.quarirex.android.R;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.util.Constants;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit instances of the app's services. Every address comes from the one setting
 * {@code R.string.api_base_url}; the Brightcove services are paths under it.
 */
public class RetrofitUtils {

    private static final String HEADER_AUTH = "Authorization";
    private static final String PATH_BRIGHTCOVE = "brightcove/";
    private static final String PATH_BRIGHTCOVE_EVENTS = "brightcove-events/";

    /** The application context of the last call, for the one builder that gets none. */
    private static Context appContext;

    /** The app's API; sends the signed-in user's token when there is one. */
    public static Retrofit getRetrofit(Context context) {
        final Context app = remember(context);
        return build(baseUrl(app), new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                return chain.proceed(withAuth(chain.request(), storedToken(app)));
            }
        });
    }

    /**
     * The app's API with the user's token. With {@code useTempToken} the token of a sign-in that is
     * still being completed ({@link Constants#TEMP_TOKEN}) is sent when no user is stored yet.
     */
    public static Retrofit getRetrofitWithAuth(Context context, final boolean useTempToken) {
        final Context app = remember(context);
        return build(baseUrl(app), new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                String token = storedToken(app);
                if (token.isEmpty() && useTempToken) {
                    token = Constants.TEMP_TOKEN;
                }
                return chain.proceed(withAuth(chain.request(), token));
            }
        });
    }

    /** The app's API for the email OTP of a registration: the new user's token is not stored yet. */
    public static Retrofit getRetrofitEmailVerification(Context context) {
        final Context app = remember(context);
        return build(baseUrl(app), new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                String token = Constants.V_TOKEN.isEmpty() ? storedToken(app) : Constants.V_TOKEN;
                return chain.proceed(withAuth(chain.request(), token));
            }
        });
    }

    public static Retrofit getRetrofitBrightCove(Context context) {
        Context app = remember(context);
        return build(baseUrl(app) + PATH_BRIGHTCOVE, null);
    }

    public static Retrofit getRetrofitBrightCoveEvents() {
        if (appContext == null) {
            throw new IllegalStateException("No context yet: call another RetrofitUtils builder first");
        }
        return build(baseUrl(appContext) + PATH_BRIGHTCOVE_EVENTS, null);
    }

    private static Context remember(Context context) {
        if (context == null) return appContext; // a few screens ask before they keep their context
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return appContext;
    }

    private static String baseUrl(Context context) {
        String url = context.getString(R.string.api_base_url);
        return url.endsWith("/") ? url : url + "/";
    }

    private static String storedToken(Context context) {
        String token = DatabaseHelper.getInstance(context).getTokan();
        return token == null ? "" : token;
    }

    private static Request withAuth(Request request, String token) {
        if (token == null || token.isEmpty() || request.header(HEADER_AUTH) != null) {
            return request;
        }
        return request.newBuilder().header(HEADER_AUTH, token).build();
    }

    private static Retrofit build(String baseUrl, Interceptor interceptor) {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);
        if (interceptor != null) {
            client.addInterceptor(interceptor);
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
