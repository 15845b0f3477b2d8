/*
 * Downloads the recipe feed, saves each recipe and its ingredients as they are parsed, and shows
 * only the recipes whose category equals the activity intent's "Category" extra. readFeed walks
 * the ArrayOfRecipe root: each Recipe element becomes a saved Recipe, each ArrayOfIngredient
 * element is read inline and its entries go to the most recently read recipe, and any other
 * element is skipped with its subtree. onPostExecute then refills the adapter, or leaves it as it
 * is if the download or parse failed.
 */
package etw.gm;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Xml;
import android.widget.ArrayAdapter;

import com.actionbarsherlock.app.SherlockListActivity;

import etw.gm.model.Recipe;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DownloadRecipes extends AsyncTask<URL, Integer, Void> {

  // Null until a download is parsed, so a failed one leaves the list as it is.
  private List<Recipe> recipes;
  private ArrayAdapter<Recipe> adapter;
  private SherlockListActivity activity;
  private Context context;

  public DownloadRecipes(SherlockListActivity activity, ArrayAdapter<Recipe> adapter){
    this.activity = activity;
    this.context = activity.getBaseContext();
    this.adapter = adapter;
  }

  @Override
  protected Void doInBackground(URL... url) {
    activity.runOnUiThread(new Runnable() {
      public void run() {
        // Both the support and the platform indicators are switched on, and onPostExecute switches
        // both off again.
        activity.setSupportProgressBarIndeterminateVisibility(true);
        activity.setProgressBarIndeterminateVisibility(true);
      }
    });
    try {
      URLConnection conn = url[0].openConnection();
      conn.connect();
      InputStream is = conn.getInputStream();
      // Assigned only after a complete parse; recipes saved before a failure stay saved.
      recipes = parse(is);
      is.close();
    } catch (Exception e) {
      Log.e("Annyong", "Error downloading recipes", e);
    }
    return null;
  }

    @Override
    protected void onPostExecute(Void v) {
    activity.runOnUiThread(new Runnable() {
      public void run() {
        activity.setProgressBarIndeterminateVisibility(false);
        activity.setSupportProgressBarIndeterminateVisibility(false);
        activity.setProgressBarVisibility(false);
        if (recipes == null)
          return;
        // With no "Category" extra this is null, no recipe matches and the list ends up empty. The
        // match is exact and case-sensitive.
        String category = activity.getIntent().getStringExtra("Category");
        adapter.clear();
        for (Recipe r : recipes){
          if (r.getCategory().equals(category))
            adapter.add(r);
        }
        adapter.notifyDataSetChanged();
      }
    });
    }

    public List<Recipe> parse(InputStream in) throws XmlPullParserException, IOException {
      try {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(in, null);
        parser.nextTag();
        return readFeed(parser);
      } finally {
        in.close();
      }
    }

    private List<Recipe> readFeed(XmlPullParser parser) throws XmlPullParserException, IOException {
      List<Recipe> recipes = new ArrayList<Recipe>();
      parser.require(XmlPullParser.START_TAG, null, "ArrayOfRecipe");
      // Holds the last Recipe read so that a following ArrayOfIngredient can be attached to it.
      Recipe recipe = null;
      while (parser.next() != XmlPullParser.END_DOCUMENT) {
          if (parser.getEventType() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            
            if (name.equals("Recipe")){
              recipe = new Recipe();
              for(int i = 0; i < parser.getAttributeCount(); i++) {
                if (parser.getAttributeName(i).equals("id")) {
                  recipe.setId(Long.parseLong(parser.getAttributeValue(i)));
                } else if (parser.getAttributeName(i).equals("title")) {
                  recipe.setTitle(parser.getAttributeValue(i));
                } else if (parser.getAttributeName(i).equals("category")) {
                  recipe.setCategory(parser.getAttributeValue(i));
                } else if (parser.getAttributeName(i).equals("prep-time")) {
                  recipe.setPrepTime(parser.getAttributeValue(i));
                } else if (parser.getAttributeName(i).equals("yield")) {
                  recipe.setYield(parser.getAttributeValue(i));
                } else if (parser.getAttributeName(i).equals("directions")) {
                  recipe.setDirections(parser.getAttributeValue(i));
                } else if (parser.getAttributeName(i).equals("date")) {
                  recipe.setDate(parser.getAttributeValue(i));
                } else if (parser.getAttributeName(i).equals("image")) {
                  recipe.setImage(parser.getAttributeValue(i));
                } else if (parser.getAttributeName(i).equals("image-thumb")) {
                  recipe.setImageThumb(parser.getAttributeValue(i));
                }
              }
              // Saved before its ingredients are read, since they arrive in a later element.
              recipe.save(context);
              recipes.add(recipe);
            } else if (name.equals("ArrayOfIngredient")){
              // Reads up to the end tag of ArrayOfIngredient; each nested start tag gives its
              // first attribute's value, e.g. <Ingredient name="flour"/> adds "flour" to the last
              // recipe. Ingredients seen before any Recipe are dropped.
              int depth = 1;
              while (depth != 0) {
                  switch (parser.next()) {
                    case XmlPullParser.START_TAG:
                      if (recipe != null)
                        recipe.addIngredient(context, parser.getAttributeValue(0));
                      depth++;
                      break;
                    case XmlPullParser.END_TAG:
                      depth--;
                      break;
                  }
              }
            } else {
              // Any other element is passed over with its subtree.
              skip(parser);
            }
          }
      }  
      return recipes;
    }

  private void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
    if (parser.getEventType() != XmlPullParser.START_TAG) {
      throw new IllegalStateException();
    }
    // Counts nesting until the end tag matching the current start tag, e.g. 1, 2, 1, 0 for
    // <a><b/></a>.
    int depth = 1;
    while (depth != 0) {
        switch (parser.next()) {
          case XmlPullParser.END_TAG:
            depth--;
            break;
          case XmlPullParser.START_TAG:
            depth++;
            break;
        }
    }
  }
}
