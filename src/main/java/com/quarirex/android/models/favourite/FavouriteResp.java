/*
 * Read-only response holding a status, the FavouriteInfo under "data", a message and a numeric
 * code. All four are boxed, so any key the server omits reads as null.
 */
package com.quarirex.android.models.favourite;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FavouriteResp {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private FavouriteInfo favouriteInfo;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Boxed Integer, null when absent; unbox only after checking.
     */
    @SerializedName("code")
    @Expose
    private Integer code;

    public Boolean getStatus() {
        return status;
    }

    public FavouriteInfo getFavouriteInfo() {
        return favouriteInfo;
    }

    public String getMessage() {
        return message;
    }

    public Integer getCode() {
        return code;
    }
}
