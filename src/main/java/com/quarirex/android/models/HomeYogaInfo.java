package com.quarirex.android.models;

/** The same JSON shape as {@link HomeExerciseInfo}. */
public class HomeYogaInfo extends HomeExerciseInfo {
}
