/*
 * Declares no fields, so Gson maps any JSON object to an empty instance and drops every key.
 */
package com.quarirex.android.models.favourite;

public class FavouriteRecipe {
}
