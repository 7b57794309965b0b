/*
 * Gson model of the free-period reply from a promo deep link, holding a status flag, a message
 * and, under the JSON key "data", the free-period subscription; it has getters only, so it is
 * read-only.
 */
package com.quarirex.android.models.promo_codes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FreeUpcDeepLinkResp {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private PromoCodeFreePeriodSubscription freePeriodSubscription;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public PromoCodeFreePeriodSubscription getFreePeriodSubscription() {
        return freePeriodSubscription;
    }
}
