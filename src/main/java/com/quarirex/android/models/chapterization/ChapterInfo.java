/*
 * Top-level Gson model for one video's playback and chapter data. It joins ids and a day number,
 * stream URLs for each kind of device, a nested JioCdnModel, a stream mode, the ai_enabled,
 * ai_message and jalvonex_id values, and the ChapterDetail list, which in turn holds
 * ChapterCueDetail entries and their ChapterHowTo objects.
 */
package com.quarirex.android.models.chapterization;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarirex.android.models.cdn.JioCdnModel;

import java.util.List;

public class ChapterInfo {

    /**
     * id, programId, day and streamMode are primitive ints, so a missing or null key leaves 0; for
     * example, JSON with no "day" gives getDay() == 0, the same as an explicit day of 0.
     */
    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("program_id")
    @Expose
    private int programId;

    @SerializedName("workout_video_id")
    @Expose
    private String workoutVideoId;

    /**
     * The JSON key "category" is read into a field named programSubCategory, so trace server data
     * by the key, not the field name.
     */
    @SerializedName("category")
    @Expose
    private String programSubCategory;

    @SerializedName("day")
    @Expose
    private int day;

    @SerializedName("type")
    @Expose
    private String type;

    /**
     * Four alternative stream URLs follow, one per key: chromecast, tv_cdn_url, ios_cdn_url and
     * android_cdn_url; each is null when its key is absent, and nothing here picks between them.
     */
    @SerializedName("chromecast")
    @Expose
    private String chromecastUrl;

    @SerializedName("tv_cdn_url")
    @Expose
    private String tvCdnUrl;

    @SerializedName("ios_cdn_url")
    @Expose
    private String iosCdnUrl;

    @SerializedName("android_cdn_url")
    @Expose
    private String androidCdnUrl;

    /**
     * A nested object that is null when its key is missing, so callers check it before calling its
     * getters.
     */
    @SerializedName("jio_cdn")
    @Expose
    private JioCdnModel jioCdnObject;

    @SerializedName("stream_mode")
    @Expose
    private int streamMode;


    /**
     * Null when "chapterization_details" is absent; each ChapterDetail inside may also have a null
     * cue list.
     */
    @SerializedName("chapterization_details")
    @Expose
    private List<ChapterDetail> chapterDetails = null;

    public String getChromecastUrl() {
        return chromecastUrl;
    }

    public String getTvCdnUrl() {
        return tvCdnUrl;
    }

    public String getIosCdnUrl() {
        return iosCdnUrl;
    }

    public String getAndroidCdnUrl() {
        return androidCdnUrl;
    }

    public JioCdnModel getJioCdnObject() {
        return jioCdnObject;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProgramId() {
        return programId;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public String getWorkoutVideoId() {
        return workoutVideoId;
    }

    public void setWorkoutVideoId(String workoutVideoId) {
        this.workoutVideoId = workoutVideoId;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public List<ChapterDetail> getChapterDetails() {
        return chapterDetails;
    }

    public void setChapterDetails(List<ChapterDetail> chapterDetails) {
        this.chapterDetails = chapterDetails;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTvCdnUrl(String tvCdnUrl) {
        this.tvCdnUrl = tvCdnUrl;
    }

    public void setIosCdnUrl(String iosCdnUrl) {
        this.iosCdnUrl = iosCdnUrl;
    }

    public void setAndroidCdnUrl(String androidCdnUrl) {
        this.androidCdnUrl = androidCdnUrl;
    }

    public void setJioCdnObject(JioCdnModel jioCdnObject) {
        this.jioCdnObject = jioCdnObject;
    }

    public int getStreamMode() {
        return streamMode;
    }

    public void setStreamMode(int streamMode) {
        this.streamMode = streamMode;
    }

    public String getProgramSubCategory() {
        return programSubCategory;
    }

    public void setProgramSubCategory(String programSubCategory) {
        this.programSubCategory = programSubCategory;
    }

    public void setChromecastUrl(String chromecastUrl) {
        this.chromecastUrl = chromecastUrl;
    }

    /**
     * A String, not a boolean, so callers compare text, and a missing key leaves null.
     */
    @SerializedName("ai_enabled")
    @Expose
    private String aienabled;

    /**
     * The key jalvonex_id is read into elitefitid; the getter and setter take the field's name,
     * not the key's.
     */
    @SerializedName("jalvonex_id")
    @Expose
    private String elitefitid;

    public String getAienabled() {
        return aienabled;
    }

    public void setAienabled(String aienabled) {
        this.aienabled = aienabled;
    }

    public String getElitefitid() {
        return elitefitid;
    }

    public void setElitefitid(String elitefitid) {
        this.elitefitid = elitefitid;
    }


    /**
     * Holds the text from ai_message; declaring it after the methods has no effect on Gson, which
     * finds fields by reflection.
     */
    @SerializedName("ai_message")
    @Expose
    private String aimessage;


    public String getAimessage() {
        return aimessage;
    }

    public void setAimessage(String aimessage) {
        this.aimessage = aimessage;
    }
}
