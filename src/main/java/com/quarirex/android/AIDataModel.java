/*
 * Immutable group of five strings, set once by the constructor and then only read through getters.
 * Nothing parses or checks them, so numeric values such as calories, score or accuracy must
 * already be formatted text when the object is built.
 */
package com.quarirex.android;

public class AIDataModel {

    private String calories;
    private String vdoDuration;
    private String score;
    private String accuracy;
    private String time;

    /**
     * The five values are positional and all of type String, so swapped arguments compile
     * silently.
     */
    public AIDataModel(String calories, String vdoDuration, String score, String accuracy, String time) {
        this.calories = calories;
        this.vdoDuration = vdoDuration;
        this.score = score;
        this.accuracy = accuracy;
        this.time = time;
    }

    public String getCalories() {
        return calories;
    }

    public String getVdoDuration() {
        return vdoDuration;
    }

    public String getScore() {
        return score;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public String getTime() {
        return time;
    }
}
