/*
 * Computes a survey container height in pixels as a percentage of the display height. The
 * percentage is chosen by the style constant, by whether the device is a tablet and by whether it
 * is in landscape. Each branch multiplies before dividing by 100, so the result is truncated
 * toward zero.
 */
package com.instabug.survey.common;

import android.app.Activity;

import com.instabug.library.internal.device.InstabugDeviceProperties;
import com.instabug.library.util.DisplayUtils;
import com.instabug.library.util.OrientationUtils;
import com.instabug.survey.ui.o;

/**
 * Helper class for survey heights
 */
public abstract class SurveyHeights {
    /**
     * Gets the survey height
     *
     * @param activity          the activity
     * @param surveyPresentationStyle which survey presentation style i.e primary or secondary
     * @return the survey height
     */
    public static int getSurveyHeight(Activity activity, o surveyPresentationStyle) {
        final int height = DisplayUtils.getDisplayHeightInPx(activity);
        // A null style throws NullPointerException here, because Java enum switches cannot take
        // null.
        switch (surveyPresentationStyle) {
            case PRIMARY:
                boolean isTablet = InstabugDeviceProperties.isTablet(activity);
                boolean isLandscape = OrientationUtils.isInLandscape(activity);
                int heightInPercentage;
                if (isTablet) {
                    if (isLandscape) {
                        heightInPercentage = 60;
                    } else {
                        heightInPercentage = 45;
                    }
                } else {
                    if (isLandscape) {
                        heightInPercentage = 75;
                    } else {
                        heightInPercentage = 52;
                    }
                }
                // Multiplying first keeps precision. A 1920 px phone in portrait gives 1920 * 52 /
                // 100 = 998, which is 998.4 truncated.
                return height * heightInPercentage / 100;
            case SECONDARY:
                // Phones take nearly the full height, 95% in landscape and 88% in portrait.
                // Tablets fall through to a flat 80% in either orientation.
                if (!InstabugDeviceProperties.isTablet(activity)) {
                    if (OrientationUtils.isInLandscape(activity)) {
                        heightInPercentage = 95;
                    } else {
                        heightInPercentage = 88;
                    }
                    return height * heightInPercentage / 100;
                }
                heightInPercentage = 80;
                return height * heightInPercentage / 100;
            // Any other style value lands here with the smallest shares: 40% tablet or 45% phone
            // in landscape, and 25% tablet or 38% phone in portrait.
            default:
                if (OrientationUtils.isInLandscape(activity)) {
                    int tablet = InstabugDeviceProperties.isTablet(activity)
                            ? 40 : 45;
                    heightInPercentage = tablet;
                } else {
                    int inPercentage = InstabugDeviceProperties.isTablet(activity)
                            ? 25 : 38;
                    heightInPercentage = inPercentage;
                }
                return height * heightInPercentage / 100;
        }
    }
}
