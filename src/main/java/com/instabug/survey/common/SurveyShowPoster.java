/*
 * Task that carries a survey and its manager; running it only posts a ShowSurveyRunnable through
 * PoolProvider, which does the checks and launch.
 */
package com.instabug.survey.common;

import com.instabug.library.util.threading.PoolProvider;
import com.instabug.survey.models.Survey;

class SurveyShowPoster implements Runnable {
    final Survey survey;
    final SurveyManager manager;

    SurveyShowPoster(SurveyManager manager, Survey survey) {
        this.manager = manager;
        this.survey = survey;
    }

    @Override
    public synchronized void run() {
        PoolProvider.postIOTaskWithCheck(new ShowSurveyRunnable(this));
    }
}
