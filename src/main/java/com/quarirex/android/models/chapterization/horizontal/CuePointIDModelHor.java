/*
 * Holds a cue id, cue point, scroll position and skip flag in memory; the lack of Gson annotations
 * shows it is not mapped by name to JSON keys.
 */
package com.quarirex.android.models.chapterization.horizontal;

public class CuePointIDModelHor {

    private int id,cuePoint;
    private int scrollPostion;
    /**
     * Null until set, so callers must check before unboxing.
     */
    private Boolean skipRestScreen;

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
}
