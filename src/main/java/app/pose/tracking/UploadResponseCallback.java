/*
 * Receives the result of an uploadPoseGetScore call, copies the running accuracy, calorie and
 * time-difference values back into the tracker for its next batch, and forwards the response to
 * the activity.
 */
package app.pose.tracking;

import ai.jalvonex.pose.models.UploadPoseResponse;
import ai.jalvonex.pose.services.IDataResponse;

import android.util.Log;

public class UploadResponseCallback implements IDataResponse {
    public final PoseTracker tracker;

    public UploadResponseCallback(PoseTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onSuccess(Object data) {
        // Data of any other non-null type throws ClassCastException here; a null response skips
        // the update but is still passed to onResult.
        UploadPoseResponse uploadResponse = (UploadPoseResponse) data;
        if (uploadResponse != null) {
            tracker.avgAccuracy = uploadResponse.getAvgAccuracy();
            tracker.calorieBurnt = uploadResponse.getCalorieBurnt();
            tracker.timeDiff = String.valueOf(uploadResponse.getTimeDiff());
        }
        this.tracker.getActivity().onResult(uploadResponse);
    }

    @Override
    public void onError(String errorMessage) {
        // Only logs the error: the tracker keeps its previous running values, and they are sent
        // again with the next batch.
        Log.e("ElitePose", "uploadPoseGetScore API Error: " + errorMessage);
    }
}
