/*
 * One entry that pairs a type string and an image_url with a program_id. Gson fills it through the
 * @SerializedName keys.
 */
package com.quarirex.android.models.programs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProgramMastInfo {

    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    /**
     * This is a boxed Integer, so an entry without program_id holds null. Unboxing that null to
     * look up a program would throw.
     */
    @SerializedName("program_id")
    @Expose
    private Integer programId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Integer getProgramId() {
        return programId;
    }

    public void setProgramId(Integer programId) {
        this.programId = programId;
    }
}
