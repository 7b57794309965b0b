/*
 * Opens recipes from the bottom bar, picks the Breakfast category, which opens a second recipe
 * list, then opens Oats Porridge. It polls the details screen's visible text until both the title
 * and the ingredient line "1 cup oats" appear.
 */
package com.quarirex.android.exercise;

import static org.junit.Assert.assertTrue;

import com.quarirex.android.ActivityHome;
import com.quarirex.android.ActivityRecipeDtls;
import com.quarirex.android.ActivityRecipeList;
import com.quarirex.android.AppRun;
import com.quarirex.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Recipes from the bottom bar: the list, then a recipe's details. */
@RunWith(RobolectricTestRunner.class)
public class RecipeTest {

    @Test
    public void recipeListOpensARecipesDetails() throws Exception {
        ActivityHome home = AppRun.home();
        home.navigation.setSelectedItemId(R.id.navRecipe);
        ActivityRecipeList list = AppRun.follow(ActivityRecipeList.class);
        AppRun.tap(AppRun.item(list, R.id.rvRecipe, "Breakfast"));
        // The same activity class serves for both the category list and the recipes within a
        // category, so it is followed twice.
        ActivityRecipeList breakfast = AppRun.follow(ActivityRecipeList.class);
        AppRun.tap(AppRun.item(breakfast, R.id.rvRecipe, "Oats Porridge"));
        ActivityRecipeDtls dtls = AppRun.follow(ActivityRecipeDtls.class);
        List<String> text = new ArrayList<>();
        // The list is cleared on each poll, so if the wait fails the assertion message shows only
        // the last snapshot of visible text.
        assertTrue(text.toString(), AppRun.await(() -> {
            text.clear();
            AppRun.visibleText(dtls.getWindow().getDecorView(), text);
            return text.toString().contains("Oats Porridge") && text.toString().contains("1 cup oats");
        }));
    }
}
