/*
 * Serializable value object whose seven fields the constructor sets together: aiEnabled and catId
 * as strings, the isTypeFree flag, the integers efVdoId and VdoId, then catTitle and workoutType.
 * Getters and setters give plain access with no checks, and toString prints every field, which
 * suits logging.
 */
package com.quarirex.android.models;

import java.io.Serializable;

public class AiVdoDataModel implements Serializable {
    private String aiEnabled;
    private String catId;
    private boolean isTypeFree;
    private int efVdoId;
    private int VdoId;
    private String catTitle;
    private String workoutType;

    /**
     * The parameter vdoId is stored in the field VdoId; the different capital letter keeps the two
     * apart without using this.
     */
    public AiVdoDataModel(String aiEnabled, String catId, boolean isTypeFree, int efVdoId, int vdoId, String catTitle, String workoutType) {
        this.aiEnabled = aiEnabled;
        this.catId = catId;
        this.isTypeFree = isTypeFree;
        this.efVdoId = efVdoId;
        VdoId = vdoId;
        this.catTitle = catTitle;
        this.workoutType = workoutType;
    }

    public String getAiEnabled() {
        return aiEnabled;
    }

    public void setAiEnabled(String aiEnabled) {
        this.aiEnabled = aiEnabled;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    /**
     * The getter is named isTypeFree like the field, while the setter drops the prefix and is
     * named setTypeFree.
     */
    public boolean isTypeFree() {
        return isTypeFree;
    }

    public void setTypeFree(boolean typeFree) {
        isTypeFree = typeFree;
    }

    public int getEfVdoId() {
        return efVdoId;
    }

    public void setEfVdoId(int efVdoId) {
        this.efVdoId = efVdoId;
    }

    public int getVdoId() {
        return VdoId;
    }

    public void setVdoId(int vdoId) {
        VdoId = vdoId;
    }

    public String getCatTitle() {
        return catTitle;
    }

    public void setCatTitle(String catTitle) {
        this.catTitle = catTitle;
    }

    public String getWorkoutType() {
        return workoutType;
    }

    public void setWorkoutType(String workoutType) {
        this.workoutType = workoutType;
    }

    /**
     * Strings appear in single quotes except workoutType, which is printed bare; the boolean and
     * ints appear as they are.
     */
    @Override
    public String toString() {
        return "AiVdoDataModel{" +
                "aiEnabled='" + aiEnabled + '\'' +
                ", catId='" + catId + '\'' +
                ", isTypeFree=" + isTypeFree +
                ", efVdoId=" + efVdoId +
                ", VdoId=" + VdoId +
                ", catTitle='" + catTitle + '\'' +
                ", workoutType=" + workoutType +
                '}';
    }
}
