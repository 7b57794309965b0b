/*
 * Plain holder with no Gson annotations for a cue point, an id, a scroll position and three flags;
 * its int fields start at 0, and nothing in it links to the other chapter models.
 */
package com.quarirex.android.models.chapterization;

public class CuePointIDModel {
    private int cuePoint;
    private int id;
    private int scrollPostion;

    /**
     * The three Boolean wrappers start null, so unboxing a getter in an if before its setter runs
     * throws NullPointerException.
     */
    private Boolean skipRestScreen;

    private Boolean isWorkout;
    private Boolean isHowTo;

    public int getCuePoint() {
        return cuePoint;
    }

    public void setCuePoint(int cuePoint) {
        this.cuePoint = cuePoint;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getScrollPostion() {
        return scrollPostion;
    }

    public void setScrollPostion(int scrollPostion) {
        this.scrollPostion = scrollPostion;
    }

    public Boolean getSkipRestScreen() {
        return skipRestScreen;
    }

    public void setSkipRestScreen(Boolean skipRestScreen) {
        this.skipRestScreen = skipRestScreen;
    }

    public Boolean getWorkout() {
        return isWorkout;
    }

    public void setWorkout(Boolean workout) {
        isWorkout = workout;
    }

    public Boolean getHowTo() {
        return isHowTo;
    }

    public void setHowTo(Boolean howTo) {
        isHowTo = howTo;
    }
}
