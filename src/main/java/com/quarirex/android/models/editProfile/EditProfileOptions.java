/*
 * Maps the JSON key "6" to the field _6, since a Java name cannot start with a digit.
 */
package com.quarirex.android.models.editProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EditProfileOptions {

    @SerializedName("6")
    @Expose
    private String _6;

    public String get6() {
        return _6;
    }

    public void set6(String _6) {
        this._6 = _6;
    }

}
