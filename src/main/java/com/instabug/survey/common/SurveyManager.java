/*
 * Lazily created singleton that hands survey and announcement show tasks to PresentationManager.
 * It keeps the latest task of each kind in a field until clearTasks. The survey task is a
 * SurveyShowPoster whose ShowSurveyRunnable calls back through shouldShow to re-check the cache
 * before display.
 */
package com.instabug.survey.common;

import com.instabug.library.PresentationManager;
import com.instabug.survey.cache.l;
import com.instabug.survey.models.Survey;

public class SurveyManager {
    private static SurveyManager instance;
    Runnable surveyTask;
    Runnable announcementTask;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized SurveyManager getInstance() {
        if (instance == null) {
            instance = new SurveyManager();
        }
        return instance;
    }

    /**
     * True only when a survey is cached under this id and that cached copy's own shouldShow()
     * agrees.
     */
    private boolean shouldShowSurvey(long surveyId) {
        final Survey cachedSurvey = l.b(surveyId);
        return cachedSurvey != null && cachedSurvey.shouldShow();
    }

    // Package-level access to the private check for the show task
    static boolean shouldShow(SurveyManager manager, long surveyId) {
        return manager.shouldShowSurvey(surveyId);
    }

    public void showAnnouncement(com.instabug.survey.announcements.models.a_2 announcement) {
        announcementTask = new a_2(this, announcement);
        PresentationManager.getInstance().show(announcementTask);
    }

    /**
     * Each call overwrites surveyTask, so only the most recent survey task stays referenced.
     */
    public void showSurvey(Survey survey) {
        surveyTask = new SurveyShowPoster(this, survey);
        PresentationManager.getInstance().show(surveyTask);
    }

    public void setPresentationPaused(boolean isPaused) {
    }

    public void clearTasks() {
        surveyTask = null;
        announcementTask = null;
    }

    public void setSurveyShowing(boolean showing) {
    }
}
