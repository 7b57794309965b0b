package com.quarirex.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarirex.android.models.cdn.JioCdnModel;

/**
 * Reads only the data object and the CDN object nested inside it, decoded into a subclass that
 * adds nothing to its model base class. There is no status field, so callers check each level for
 * null.
 */
public class JioCdnTokenResp {

    @SerializedName("data")
    @Expose
    private JioCdnData data;

    public JioCdnData getData() {
        return data;
    }

    public static class JioCdnData {

        @SerializedName("jio_cdn")
        @Expose
        private JioCdn jioCdn;

        public JioCdn getJioCdn() {
            return jioCdn;
        }
    }

    public static class JioCdn extends JioCdnModel {
    }
}
