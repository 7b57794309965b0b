/*
 * Runnable posted by SurveyShowPoster that re-checks the cached survey, then opens SurveyActivity
 * over the current target activity with the survey as the "survey" extra. It reads the survey and
 * manager through the poster's fields, and it calls setSurveyShowing and adds a show event before
 * starting the activity.
 */
package com.instabug.survey.common;

import android.app.Activity;
import android.content.Intent;

import com.instabug.library.tracking.InstabugInternalTrackingDelegate;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.survey.h;
import com.instabug.survey.ui.SurveyActivity;
import com.instabug.survey.utils.o;

class ShowSurveyRunnable implements Runnable {
    final SurveyShowPoster poster;

    ShowSurveyRunnable(SurveyShowPoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        // Re-reads the survey from cache by id. A survey that is missing from cache, or whose
        // shouldShow() is false, is logged and dropped.
        if (!SurveyManager.shouldShow(poster.manager, poster.survey.getId())) {
            InstabugSDKLogger.w(SurveyManager.class.getSimpleName(), "this survey " + poster.survey.getId() + " is answered and outdated");
            return;
        }
        Activity activity = InstabugInternalTrackingDelegate.getInstance().getTargetActivity();
        // Nothing is shown without a target activity or when h.e() returns null.
        if (activity == null || h.e() == null) {
            return;
        }
        h.e().m();
        o.b();

        // An opt-in survey that already has events, the last of which is not a dismiss, starts
        // with its earlier answers cleared.
        if (poster.survey.isOptInSurvey() && poster.survey.getSurveyEvents() != null
                && poster.survey.getSurveyEvents().size() > 0
                && !poster.survey.isLastEventDismiss()) {
            poster.survey.clearAnswers();
        }

        poster.manager.setSurveyShowing(true);
        poster.survey.addShowEvent();
        Intent surveyActivityIntent = new Intent(activity, SurveyActivity.class);
        surveyActivityIntent.putExtra("survey", poster.survey);
        activity.startActivity(surveyActivityIntent);
        // Both animation ids are zero, so the activity appears with no transition.
        activity.overridePendingTransition(0, 0);
    }
}
