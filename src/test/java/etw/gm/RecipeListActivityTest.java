package etw.gm;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import etw.gm.data.RecipeDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecipeListActivityTest {

  private static String text(ViewRecipeActivity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  @Test
  public void listsTheCategorysRecipesSavedWithTheirIngredientsAndOpensOne() throws Exception {
    Site.startApp();
    Intent salads = new Intent().putExtra("Category", "Salads");
    RecipeListActivity list = Robolectric.buildActivity(RecipeListActivity.class, salads).setup().get();
    Site.waitForRows(list.getListView(), 1);
    assertEquals("Tomato salad", list.getListView().getAdapter().getItem(0).toString());

    ViewRecipeActivity recipe = Robolectric.buildActivity(ViewRecipeActivity.class, Site.tap(list.getListView(), 0)).setup().get();
    assertEquals("Tomato salad", text(recipe, R.id.recipeName));
    assertEquals("4 servings", text(recipe, R.id.recipeYield));
    assertEquals("10 min", text(recipe, R.id.recipePrepTime));
    assertEquals("4 tomatoes\n1 bunch basil", text(recipe, R.id.recipeIngredients));
    assertEquals("Slice the tomatoes and dress them.", text(recipe, R.id.recipeDirections).trim());
    Site.waitForBitmap((ImageView) recipe.findViewById(R.id.recipeImage));
  }

  @Test
  public void savedRecipesShowBeforeTheFeedAndARefreshKeepsOneCopyOfEachIngredient() throws Exception {
    Site.startApp();
    Intent sauces = new Intent().putExtra("Category", "Sauces");
    RecipeListActivity first = Robolectric.buildActivity(RecipeListActivity.class, sauces).setup().get();
    Site.waitForRows(first.getListView(), 1);

    RecipeListActivity again = Robolectric.buildActivity(RecipeListActivity.class, sauces).setup().get();
    assertEquals("Basil pesto", again.getListView().getAdapter().getItem(0).toString());
    Site.waitForTasks();
    assertEquals(1, again.getListView().getAdapter().getCount());
    RecipeDataSource rds = new RecipeDataSource(again);
    rds.open();
    assertEquals("2 cups basil", rds.getById(22).getIngredients());
    assertEquals("4 tomatoes\n1 bunch basil", rds.getById(21).getIngredients());
  }
}
