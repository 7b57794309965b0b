/*
 * Describes one cue item within a program day group, read from JSON by Gson. It holds ids, the cp
 * text, title, type and image, plus repetitions and sets whose JSON type is not fixed. A selection
 * flag sits beside the parsed data; callers toggle it through setSelected.
 */
package com.quarirex.android.models.programs.proDayDtls;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProCueDetail {


    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("program_mdp_id")
    private Integer programMdpId;
    @Expose
    @SerializedName("cp")
    private String cp;
    @Expose
    @SerializedName("cp_title")
    private String cpTitle;
    @Expose
    @SerializedName("cp_type")
    private String cpType;
    @Expose
    @SerializedName("cp_image")
    private String cpImage;
    /**
     * Object lets the server send either a number or a string. Gson yields a Double for numbers
     * and a String for text, so display code must handle both.
     */
    @Expose
    @SerializedName("repetitions")
    private Object repetitions;
    @Expose
    @SerializedName("sets")
    private Object sets;

    private boolean isSelected;


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getProgramMdpId() {
        return programMdpId;
    }

    public void setProgramMdpId(Integer programMdpId) {
        this.programMdpId = programMdpId;
    }

    public String getCp() {
        return cp;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public String getCpTitle() {
        return cpTitle;
    }

    public void setCpTitle(String cpTitle) {
        this.cpTitle = cpTitle;
    }

    public String getCpType() {
        return cpType;
    }

    public void setCpType(String cpType) {
        this.cpType = cpType;
    }

    public String getCpImage() {
        return cpImage;
    }

    public void setCpImage(String cpImage) {
        this.cpImage = cpImage;
    }

    public Object getRepetitions() {
        return repetitions;
    }

    public void setRepetitions(Object repetitions) {
        this.repetitions = repetitions;
    }

    public Object getSets() {
        return sets;
    }

    public void setSets(Object sets) {
        this.sets = sets;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
