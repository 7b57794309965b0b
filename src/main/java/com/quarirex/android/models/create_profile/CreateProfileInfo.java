/*
 * Wraps the "user_details" object of a profile response in a single CreateProfileUserDetails
 * field.
 */
package com.quarirex.android.models.create_profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateProfileInfo {

    @SerializedName("user_details")
    @Expose
    private CreateProfileUserDetails createProfileUserDetails;

    public CreateProfileUserDetails getCreateProfileUserDetails() {
        return createProfileUserDetails;
    }

    public void setCreateProfileUserDetails(CreateProfileUserDetails createProfileUserDetails) {
        this.createProfileUserDetails = createProfileUserDetails;
    }

}
