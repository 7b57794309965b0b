/*
 * Read-only response carrying a status, the CreateProfileInfo under "data" and a message. Boxed
 * types mean each getter returns null for an absent key, so callers check before unboxing status.
 */
package com.quarirex.android.models.create_profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateProfileResp {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private CreateProfileInfo createProfileInfo;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getStatus() {
        return status;
    }

    public CreateProfileInfo getCreateProfileInfo() {
        return createProfileInfo;
    }

    public String getMessage() {
        return message;
    }
}
