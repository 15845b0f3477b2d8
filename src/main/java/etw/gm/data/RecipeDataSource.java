/*
 * Stores and reads recipes in the recipe table, mapping ten columns to Recipe fields by position,
 * and lists them by category ordered by title. save writes the caller's own id, so that id decides
 * whether a row is inserted or updated.
 */
package etw.gm.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import etw.gm.model.Recipe;

import java.util.ArrayList;
import java.util.List;

public class RecipeDataSource extends DataSource<Recipe> {
	
	public RecipeDataSource(Context context) {
		super(context);
	}

	@Override
	public Recipe fromCursor(Cursor cursor) {
		Recipe recipe = new Recipe();
		// Positions 0 to 9 follow the order of getAllColumns; changing one list without the other
		// shifts every field after the change.
		recipe.setId(cursor.getLong(0));
		recipe.setTitle(cursor.getString(1));
		recipe.setPrepTime(cursor.getString(2));
		recipe.setYield(cursor.getString(3));
		recipe.setIngredients(cursor.getString(4));
		recipe.setDirections(cursor.getString(5));
		recipe.setCategory(cursor.getString(6));
		recipe.setDate(cursor.getString(7));
		recipe.setImage(cursor.getString(8));
		recipe.setImageThumb(cursor.getString(9));
		return recipe;
	}

	@Override
	public String getTableName() {
		return "recipe";
	}

	@Override
	public String[] getAllColumns() {
		String[] allColumns = { "_id", "title", "prepTime", "yield", 
								"ingredients", "directions", "category", 
								"date", "image", "imageThumb" };
		return allColumns;
	}
	
	public boolean save(Recipe recipe) {
        ContentValues cv = new ContentValues();
        cv.put("_id", recipe.getId());
        cv.put("title", recipe.getTitle());
        cv.put("prepTime", recipe.getPrepTime());
        cv.put("yield", recipe.getYield());
        cv.put("ingredients", recipe.getIngredients());
        cv.put("directions", recipe.getDirections());
        cv.put("category", recipe.getCategory());
        cv.put("date", recipe.getDate());
        cv.put("image", recipe.getImage());
        cv.put("imageThumb", recipe.getImageThumb());

        // When the base class's getById finds no row for the id, the row is inserted with that
        // same _id; otherwise the row with that _id has all ten columns overwritten.
        if (getById(recipe.getId()) == null) {
            getDatabase().insert(getTableName(), "hello", cv);
        }
        else {
            getDatabase().update(getTableName(), cv, "_id = ?", new String[] { String.valueOf(recipe.getId()) });
        }

        // The result is true on every path, whatever the insert or update returned.
        return true;
    }
	
	public List<Recipe> getByCategory(String category) {
        List<Recipe> items = new ArrayList<Recipe>();

        // Category must match exactly; with no match the list comes back empty, because
        // moveToFirst fails and isAfterLast is then true.
        Cursor cursor = getDatabase().query(getTableName(), getAllColumns(),
                "category = ?", new String[] { category }, null, null, getOrderBy());
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Recipe item = fromCursor(cursor);
            items.add(item);
            cursor.moveToNext();
        }

        cursor.close();

        return items;
    }

	@Override
	public String getOrderBy() {
		return "title";
	}

}
