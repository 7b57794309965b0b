/*
 * Declares the operator API endpoints for Retrofit, which generates the implementation
 * OperatorService uses; each method returns an unstarted Call that OperatorService enqueues.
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

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface OperatorServiceInterface {

    /**
     * A path without a leading slash is resolved relative to the base URL's path.
     */
    @POST("operator/session/create-session")
    Call<CreateSessionResponse> createSession(@Body CreateSessionRequest request);

    @POST("operator/auth/get-access-token")
    Call<AccessTokenResponse> getAccessToken(@Body AccessTokenRequest request);

    @GET("operator/videos/get-all-videos")
    Call<List<Video>> getAllVideos();

    @POST("operator/auth/api-refresh-token")
    Call<AccessTokenResponse> refreshToken(@Body RefreshTokenRequest request);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * part of the base URL.
     */
    @GET("/api/operator/videos/get-by-id/{id}")
    Call<Video> getVideoById(@Path("id") int id);

    /**
     * The pose list is sent as the JSON body and the other four values go in the query string;
     * Retrofit leaves out a query parameter whose String value is null.
     */
    @POST("operator/posenet/upload-poses-get-score")
    Call<UploadPoseResponse> uploadPoseGetScore(@Body List<UploadPoseRequest> uploadPoseRequest, @Query("oldAccuracy") String oldAccuracy, @Query("oldCalories") String oldCalories, @Query("timeLapsed") String timeLapsed, @Query("weight") float weight);
}
