/*
 * Gson model of one titled group of recipe steps: a heading under "title" and the steps, as
 * strings in JSON array order, under "instruction".
 */
package com.quarirex.android.models.recipeDtls;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecipeDtlsInstruction {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("instruction")
    @Expose
    private List<String> instruction = null;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getInstruction() {
        return instruction;
    }

    public void setInstruction(List<String> instruction) {
        this.instruction = instruction;
    }
}
