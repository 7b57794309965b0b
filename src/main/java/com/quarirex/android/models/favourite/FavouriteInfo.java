/*
 * Gson model that groups favourited recipes, yoga sessions and exercises, each list mapped from
 * its own snake_case JSON key. All three lists start as null, so a payload that omits a key leaves
 * the matching getter returning null rather than an empty list, and callers should check before
 * iterating. The setters replace a whole list and do not merge into it.
 */
package com.quarirex.android.models.favourite;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FavouriteInfo {
    @Expose
    @SerializedName("favourite_recipe")
    private List<FavouriteRecipe> favouriteRecipe = null;
    @Expose
    @SerializedName("favourite_yoga")
    private List<FavouriteYoga> favouriteYoga = null;
    @Expose
    @SerializedName("favourite_exercise")
    private List<FavouriteExercise> favouriteExercise = null;

    public List<FavouriteRecipe> getFavouriteRecipe() {
        return favouriteRecipe;
    }

    public void setFavouriteRecipe(List<FavouriteRecipe> favouriteRecipe) {
        this.favouriteRecipe = favouriteRecipe;
    }

    public List<FavouriteYoga> getFavouriteYoga() {
        return favouriteYoga;
    }

    public void setFavouriteYoga(List<FavouriteYoga> favouriteYoga) {
        this.favouriteYoga = favouriteYoga;
    }

    public List<FavouriteExercise> getFavouriteExercise() {
        return favouriteExercise;
    }

    public void setFavouriteExercise(List<FavouriteExercise> favouriteExercise) {
        this.favouriteExercise = favouriteExercise;
    }
}
