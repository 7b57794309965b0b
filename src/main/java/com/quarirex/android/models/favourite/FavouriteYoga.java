package com.quarirex.android.models.favourite;

/** The same JSON shape as {@link FavouriteExercise}. */
public class FavouriteYoga extends FavouriteExercise {
}
