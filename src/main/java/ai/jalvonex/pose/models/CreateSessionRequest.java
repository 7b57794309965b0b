/*
 * Request body naming one video id, with an EFTech flag that stays true unless its setter changes
 * it.
 */
package ai.jalvonex.pose.models;

public class CreateSessionRequest {
    private int videoId;

    private boolean EFTech = true;

    public CreateSessionRequest(int videoId) {
        this.videoId = videoId;
    }

    public int getVideoId() {
        return videoId;
    }

    public boolean isEFTech() {
        return EFTech;
    }

    public void setEFTech(boolean EFTech) {
        this.EFTech = EFTech;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

}
