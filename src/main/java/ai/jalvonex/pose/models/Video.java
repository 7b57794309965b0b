/*
 * Holds one exercise video as the operator API returns it. In OperatorService, Gson fills it from
 * the JSON of the get-all-videos and get-by-id calls, matching JSON keys to these field names, and
 * callers read it through the getters. It is a plain mutable holder with no validation: any field
 * can be replaced through its setter, and toString prints them all for logging.
 */
package ai.jalvonex.pose.models;

import java.util.List;

/**
 * The field names are also the JSON keys Gson reads, so renaming a field such as isActive or
 * videoURL changes which key fills it.
 */
public class Video {

    private int id;
    private String title;
    /**
     * Starts as null, but the constructor assigns it in every case, so it is null only when the
     * caller passes null or the JSON has no matching key.
     */
    private String videoURL = null;
    private String embedId;
    /**
     * Kept as text and never parsed here, so no format is enforced.
     */
    private String duration;
    /**
     * Kept by reference as passed in, so later changes to the caller's list show up here; it may
     * be null if the JSON has no such key.
     */
    private List<String> categories;
    private String thumbnail;
    private Data data;
    private String intensity;
    private String description;
    private boolean isActive;
    /**
     * Read from a JSON number, so an integer value such as 120 arrives as 120.0.
     */
    private float videoViews;
    /**
     * Held as text, not as a number, so callers must parse it themselves before doing any
     * arithmetic.
     */
    private String instructorPoseCount;

    /**
     * Takes all thirteen fields in declaration order. Several String parameters sit next to each
     * other, so swapped arguments still compile and must be matched with care.
     */
    public Video(int id, String title, String videoURL, String embedId, String duration, List<String> categories, String thumbnail, Data data, String intensity, String description, boolean isActive, float videoViews, String instructorPoseCount) {
        this.id = id;
        this.title = title;
        this.videoURL = videoURL;
        this.embedId = embedId;
        this.duration = duration;
        this.categories = categories;
        this.thumbnail = thumbnail;
        this.data = data;
        this.intensity = intensity;
        this.description = description;
        this.isActive = isActive;
        this.videoViews = videoViews;
        this.instructorPoseCount = instructorPoseCount;
    }


    public List<String> getCategories() {
        return categories;
    }

    public Data getData() {
        return data;
    }

    public String getDescription() {
        return description;
    }

    public String getDuration() {
        return duration;
    }

    public String getEmbedId() {
        return embedId;
    }

    public int getId() {
        return id;
    }

    public String getInstructorPoseCount() {
        return instructorPoseCount;
    }

    public String getIntensity() {
        return intensity;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public float getVideoViews() {
        return videoViews;
    }

    /**
     * Named isActive rather than getActive, following the JavaBeans convention for boolean
     * properties; the matching setter is setActive.
     */
    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEmbedId(String embedId) {
        this.embedId = embedId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInstructorPoseCount(String instructorPoseCount) {
        this.instructorPoseCount = instructorPoseCount;
    }

    public void setIntensity(String intensity) {
        this.intensity = intensity;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }

    public void setVideoViews(float videoViews) {
        this.videoViews = videoViews;
    }

    /**
     * Prints every field, with string values in single quotes and nulls shown as null; categories
     * and data rely on their own toString.
     */
    @Override
    public String toString() {
        return "Video{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", videoURL='" + videoURL + '\'' +
                ", embedId='" + embedId + '\'' +
                ", duration='" + duration + '\'' +
                ", categories=" + categories +
                ", thumbnail='" + thumbnail + '\'' +
                ", data=" + data +
                ", intensity='" + intensity + '\'' +
                ", description='" + description + '\'' +
                ", isActive=" + isActive +
                ", videoViews=" + videoViews +
                ", instructorPoseCount='" + instructorPoseCount + '\'' +
                '}';
    }
}
