/*
 * Holds an id and a dated value. Both are primitive ints and read as 0 when their keys are
 * missing; id has a setter but no getter.
 */
package com.quarirex.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Dates {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("dated")
    @Expose
    private int dated;

    public void setId(int id) {
        this.id = id;
    }

    public int getDated() {
        return dated;
    }

    public void setDated(int dated) {
        this.dated = dated;
    }
}
