package com.quarirex.android.models;

/**
 * A plain holder without Gson annotations for one video download: video and program ids, URL, type
 * and a status, all strings. It is filled and read through its accessors.
 */
public class DownloadVideos {

    private String videoId;
    private String programID;
    private String videoUrl;
    private String type;
    /**
     * Has a setter but no getter, so this class never hands the status back out.
     */
    private String downlaodStatus;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getProgramID() {
        return programID;
    }

    public void setProgramID(String programID) {
        this.programID = programID;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDownlaodStatus(String downlaodStatus) {
        this.downlaodStatus = downlaodStatus;
    }
}
