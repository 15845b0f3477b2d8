/*
 * Lists recipes of the category named by the launching intent's "Category" extra, showing title,
 * directions and thumbnail per row, and opens the recipe view for a tapped row. On each resume the
 * cached list is cleared and a new adapter is built from a local database query. A DownloadRecipes
 * task is then started with that adapter and the recipe XML URL. The host from getUrl also
 * prefixes recipe thumbnails here and blog images in the blog screen.
 */
package etw.gm;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;

import etw.gm.data.RecipeDataSource;
import etw.gm.model.Recipe;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.collegelabs.library.bitmaploader.BitmapLoader;
import org.collegelabs.library.bitmaploader.views.AsyncImageView;

public class RecipeListActivity extends SherlockListActivity {

  /**
   * Host with no trailing slash; callers append paths, as in "/xml/recipe" for the recipe feed.
   */
  public static String getUrl() {
    return "http://ios-app.plantapp.example";
  }

  private List<Recipe> listItems;

  /**
   * Same lazy rule as the plant list: a null query result becomes an empty list, so indexing in
   * the click handler is always valid.
   */
  public List<Recipe> getListItems() {
    if (listItems == null) {
      listItems = getRecipes();
    }
    if (listItems == null) {
      listItems = new ArrayList<Recipe>();
    }
    return listItems;
  }

  private BitmapLoader mBitmapLoader;

  public List<Recipe> getRecipes() {
    // The extra key here is "Category" with a capital C.
    String category = getIntent().getStringExtra("Category");
    Log.e("Annyong", category);

    RecipeDataSource rds = new RecipeDataSource(getBaseContext());

    rds.open();
    List<Recipe> recipes = rds.getByCategory(category);
    rds.close();
    return recipes;
  }

  public int getLayoutId() {
    return R.layout.recipe_list;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The window feature must be requested before setContentView below, which is why this comes
    // first; the indeterminate progress spinner is then switched on.
    this.requestWindowFeature((long) Window.FEATURE_INDETERMINATE_PROGRESS);
    setProgressBarIndeterminateVisibility(true);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);

    // One loader shared by all rows; onDestroy shuts it down.
    mBitmapLoader = new BitmapLoader(this);

    setContentView(getLayoutId());
  }

  @Override
  protected void onDestroy() {
    super.onDestroy(); // must call
    if (mBitmapLoader != null) {
      mBitmapLoader.shutdownNow();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    Log.e("Annyong", "resuming");

    // Refresh the list
    listItems = null;

    // The adapter is built first, which loads the local recipes, so the same instance can be given
    // to the download task and then installed as the list adapter.
    RecipeAdapter ra = new RecipeAdapter();

    try {
      // If the URL is malformed, the error is only logged and the adapter from the local query is
      // still installed.
      new DownloadRecipes(this, ra).execute(new URL(getUrl() + "/xml/recipe"));
    } catch (MalformedURLException e1) {
      Log.e("Annyong", e1.toString());
    }

    setListAdapter(ra);
  }

  public void onListItemClick(ListView l, View v, int position, long id) {
    Intent intent = new Intent(v.getContext(), ViewRecipeActivity.class);
    // Uses the same cached list the adapter shows, so the position picks the tapped recipe; the id
    // goes out as a string extra.
    intent.putExtra("recipeId", String.valueOf(getListItems().get(position).getId()));
    startActivity(intent);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    switch (item.getItemId()) {
    case android.R.id.home:
      // This is called when the Home (Up) button is pressed
      // in the Action Bar.
      finish(); // Close this activity

      return true;
    default:
      return super.onOptionsItemSelected(item);

    }
  }

  class RecipeAdapter extends ArrayAdapter<Recipe> {

    RecipeAdapter() {
      // list_item is passed to the superclass, but getView inflates recipe_list_item itself, so
      // rows always use that layout.
      super(getApplicationContext(), R.layout.list_item, getListItems());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      View row = convertView;
      RecipeWrapper wrapper = null;

      // A row is inflated only when there is none to recycle; its wrapper is kept as the tag so
      // reused rows skip the view lookups.
      if (row == null) {

        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        row = inflater.inflate(R.layout.recipe_list_item, null);

        wrapper = new RecipeWrapper(row, mBitmapLoader);
        row.setTag(wrapper);
      }
      else {
        wrapper = (RecipeWrapper) row.getTag();
      }

      wrapper.populateFrom(getItem(position));

      return row;
    }
  }

  /**
   * Holds one recipe row's child views, found once at inflation, and the shared loader for the
   * thumbnail.
   */
  static class RecipeWrapper {

    private BitmapLoader bitmapLoader;

    RecipeWrapper(View row, BitmapLoader bitmapLoader) {
      this.commonName = (TextView) row.findViewById(R.id.recipeSearchTitle);
      this.description = (TextView) row.findViewById(R.id.recipeSearchDescription);
      this.imageView = (AsyncImageView) row.findViewById(R.id.recipeSearchImage);
      this.bitmapLoader = bitmapLoader;
    }

    private TextView commonName = null;
    private TextView description = null;
    private AsyncImageView imageView = null;

    TextView getCommonName() {
      return (commonName);
    }

    TextView getDescription() {
      return (description);
    }

    AsyncImageView getImageView() {
      return (imageView);
    }

    void populateFrom(Recipe p) {
      getCommonName().setText(p.getTitle());
      getDescription().setText(p.getDirections());

      // Set a placeholder image
      getImageView().setImageResource(R.drawable.icon_plate_active_image);

      // If the recipe has a thumbnail, replace the placeholder with it
      if (p.getImageThumb().length() > 0) {
        // The placeholder set just above keeps recycled rows from showing a previous recipe's
        // image. A non-empty thumbnail path is appended directly to the host. getImageThumb must
        // not return null.
        String photo = RecipeListActivity.getUrl() + p.getImageThumb();
        getImageView().setImageUrl(photo, bitmapLoader);
      }
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    EasyTracker.getInstance().activityStart(this);
  }

  @Override
  public void onStop() {
    super.onStop();

    EasyTracker.getInstance().activityStop(this);
  }

}
