/*
 * Describes one program day parsed from JSON: day number, titles, images, diet plans, equipment
 * and a status. The content sits in a tree: the day holds a list of groups, and each group holds a
 * list of cue details. Video sources are kept as separate TV, iOS and Android URLs for the day and
 * for its overview, with one extra nested model. The int fields default to 0 when missing, while
 * Strings, lists and nested objects default to null.
 */
package com.quarirex.android.models.programs.proDayDtls;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarirex.android.models.cdn.JioCdnModel;

import java.util.List;

public class ProDayDtlsInfo {

    /**
     * Primitive int, so a missing or null day key leaves 0 instead of failing; 0 therefore cannot
     * be told apart from an absent value.
     */
    @Expose
    @SerializedName("day")
    private int day;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("diet_plan_veg")
    private String dietPlanVeg;
    @Expose
    @SerializedName("diet_plan_non_veg")
    private String dietPlanNonVeg;
    /**
     * Null when required_equipments is absent; an empty JSON array gives an empty list instead.
     */
    @Expose
    @SerializedName("required_equipments")
    private List<String> requiredEquipments = null;
    @Expose
    @SerializedName("day_overview_video_id")
    private String dayOverviewVideoId;

    /**
     * The server supplies this count, and nothing here compares it with the size of the list
     * below. For example, a group_count of 3 can arrive beside a day_details list of 2 entries.
     */
    @Expose
    @SerializedName("group_count")
    private int groupCount;

    /**
     * Supplied by the server like group_count, not counted from the cue lists, and 0 when the key
     * is missing.
     */
    @Expose
    @SerializedName("item_count")
    private int itemCount;

    /**
     * The content tree for the day: each entry is a group holding its own list of cues.
     */
    @Expose
    @SerializedName("day_details")
    private List<ProDayDetail> proDayDetails = null;

    @Expose
    @SerializedName("program_title")
    private String program_title;


    @Expose
    @SerializedName("day_status")
    private String day_status;

    @SerializedName("download_image_url")
    @Expose
    private String download_image_url;


    /**
     * The JSON key is category but the field is programSubCategory, so a search by key will not
     * find the Java name.
     */
    @SerializedName("category")
    @Expose
    private String programSubCategory;

    /**
     * One of three per-platform URLs for the day's media. Each is read on its own with no fallback
     * between them, so any one may be null.
     */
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
     * Nested object read straight from the jio_cdn key; it is null when the key is absent.
     */
    @SerializedName("jio_cdn")
    @Expose
    private JioCdnModel jioCdnObject;


    /**
     * Per-platform URLs for the day overview, kept apart from the main day URLs above.
     */
    @SerializedName("day_overview_tv_cdn_url")
    @Expose
    private String dayOverviewTvCdnUrl;

    @SerializedName("day_overview_ios_cdn_url")
    @Expose
    private String dayOverviewIosCdnUrl;

    @SerializedName("day_overview_android_cdn_url")
    @Expose
    private String dayOverviewAndroidCdnUrl;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDietPlanVeg() {
        return dietPlanVeg;
    }

    public void setDietPlanVeg(String dietPlanVeg) {
        this.dietPlanVeg = dietPlanVeg;
    }

    public String getDietPlanNonVeg() {
        return dietPlanNonVeg;
    }

    public void setDietPlanNonVeg(String dietPlanNonVeg) {
        this.dietPlanNonVeg = dietPlanNonVeg;
    }

    public List<String> getRequiredEquipments() {
        return requiredEquipments;
    }

    public void setRequiredEquipments(List<String> requiredEquipments) {
        this.requiredEquipments = requiredEquipments;
    }

    public String getDayOverviewVideoId() {
        return dayOverviewVideoId;
    }

    /**
     * The parameter spelling differs from the field, but the assignment still targets
     * dayOverviewVideoId.
     */
    public void setDayOverviewVideoId(String dayOvervewVideoId) {
        this.dayOverviewVideoId = dayOvervewVideoId;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public List<ProDayDetail> getProDayDetails() {
        return proDayDetails;
    }

    public void setProDayDetails(List<ProDayDetail> proDayDetails) {
        this.proDayDetails = proDayDetails;
    }

    public String getProgram_title() {
        return program_title;
    }

    public void setProgram_title(String program_title) {
        this.program_title = program_title;
    }

    public String getDay_status() {
        return day_status;
    }

    public void setDay_status(String day_status) {
        this.day_status = day_status;
    }

    public String getDownload_image_url() {
        return download_image_url;
    }

    public void setDownload_image_url(String download_image_url) {
        this.download_image_url = download_image_url;
    }

    /**
     * Returns the value of the JSON category key.
     */
    public String getProgramSubCategory() {
        return programSubCategory;
    }

    public void setProgramSubCategory(String programSubCategory) {
        this.programSubCategory = programSubCategory;
    }

    public String getTvCdnUrl() {
        return tvCdnUrl;
    }

    public void setTvCdnUrl(String tvCdnUrl) {
        this.tvCdnUrl = tvCdnUrl;
    }

    public String getIosCdnUrl() {
        return iosCdnUrl;
    }

    public void setIosCdnUrl(String iosCdnUrl) {
        this.iosCdnUrl = iosCdnUrl;
    }

    public String getAndroidCdnUrl() {
        return androidCdnUrl;
    }

    public void setAndroidCdnUrl(String androidCdnUrl) {
        this.androidCdnUrl = androidCdnUrl;
    }

    public JioCdnModel getJioCdnObject() {
        return jioCdnObject;
    }

    public void setJioCdnObject(JioCdnModel jioCdnObject) {
        this.jioCdnObject = jioCdnObject;
    }

    public String getDayOverviewTvCdnUrl() {
        return dayOverviewTvCdnUrl;
    }

    public void setDayOverviewTvCdnUrl(String dayOverviewTvCdnUrl) {
        this.dayOverviewTvCdnUrl = dayOverviewTvCdnUrl;
    }

    public String getDayOverviewIosCdnUrl() {
        return dayOverviewIosCdnUrl;
    }

    public void setDayOverviewIosCdnUrl(String dayOverviewIosCdnUrl) {
        this.dayOverviewIosCdnUrl = dayOverviewIosCdnUrl;
    }

    public String getDayOverviewAndroidCdnUrl() {
        return dayOverviewAndroidCdnUrl;
    }

    public void setDayOverviewAndroidCdnUrl(String dayOverviewAndroidCdnUrl) {
        this.dayOverviewAndroidCdnUrl = dayOverviewAndroidCdnUrl;
    }
}
