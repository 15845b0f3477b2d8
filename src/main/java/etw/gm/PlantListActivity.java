/*
 * Base list screen for plants: each subclass supplies a layout and a plant query, and this class
 * shows each plant as a row with name, genus and species, features and a thumbnail. Every resume
 * clears the cached list and installs a new adapter, whose constructor calls getListItems and so
 * reruns the subclass query. Tapping a row opens the plant view for that row's plant id. One
 * bitmap loader created in onCreate serves all rows and is shut down in onDestroy.
 */
package etw.gm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;

import etw.gm.model.Plant;

import java.util.ArrayList;
import java.util.List;

import org.collegelabs.library.bitmaploader.BitmapLoader;
import org.collegelabs.library.bitmaploader.views.AsyncImageView;

public abstract class PlantListActivity extends SherlockListActivity {

  /**
   * Cache of the current query result; null means the next getListItems call must query again.
   */
  private List<Plant> listItems;

  public abstract int getLayoutId();

  public abstract List<Plant> getPlants();

  private BitmapLoader mBitmapLoader;

  /**
   * Loads lazily and never returns null: a null query result becomes an empty list, so the adapter
   * and click handler can always index it.
   */
  public List<Plant> getListItems() {
    if (listItems == null) {
      listItems = getPlants();
    }
    if (listItems == null) {
      listItems = new ArrayList<Plant>();
    }
    return listItems;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);

    mBitmapLoader = new BitmapLoader(this);

    // The subclass layout is installed here; onResume later fills its list through the adapter.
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
    // The adapter constructor reads getListItems, so clearing listItems first makes every return
    // to this screen query the data source again.
    setListAdapter(new PlantAdapter());
  }

  public void onListItemClick(ListView l, View v, int position, long id) {
    Intent intent = new Intent(v.getContext(), ViewPlantActivity.class);
    // Indexes the same cached list the adapter shows, so the position maps to the tapped plant.
    // The id is sent as a string extra.
    intent.putExtra("plantId", String.valueOf(getListItems().get(position).getId()));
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

  class PlantAdapter extends ArrayAdapter<Plant> {

    PlantAdapter() {
      super(getApplicationContext(), R.layout.list_item, getListItems());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      View row = convertView;
      PlantWrapper wrapper = null;

      // Rows are recycled: a row is inflated only when there is none to reuse, and its wrapper of
      // looked-up views is stored as the tag so reused rows skip the view lookups.
      if (row == null) {

        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        row = inflater.inflate(R.layout.list_item, null);

        wrapper = new PlantWrapper(PlantListActivity.this, row, mBitmapLoader);
        row.setTag(wrapper);
      }
      else {
        wrapper = (PlantWrapper) row.getTag();
      }

      wrapper.populateFrom(getItem(position));

      return row;
    }
  }

  /**
   * Holds one row's child views, found once when the row is inflated, plus the shared loader and
   * activity used to load the thumbnail.
   */
  static class PlantWrapper {

    private BitmapLoader bitmapLoader;
    private Activity activity;

    PlantWrapper(Activity activity, View row, BitmapLoader bitmapLoader) {
      this.commonName = (TextView) row.findViewById(R.id.plantSearchTitle);
      this.genusSpecies = (TextView) row.findViewById(R.id.plantSearchGenusSpecies);
      this.description = (TextView) row.findViewById(R.id.plantSearchDescription);
      this.imageView = (AsyncImageView) row.findViewById(R.id.plantSearchImage);
      this.bitmapLoader = bitmapLoader;
      this.activity = activity;
    }

    private TextView commonName = null;
    private TextView genusSpecies = null;
    private TextView description = null;
    private AsyncImageView imageView = null;

    TextView getCommonName() {
      return (commonName);
    }

    TextView getGenusSpecies() {
      return (genusSpecies);
    }

    TextView getDescription() {
      return (description);
    }

    AsyncImageView getImageView() {
      return (imageView);
    }

    void populateFrom(Plant p) {
      getCommonName().setText(p.toString());
      // Genus and species are joined with a space, upper-cased, then trimmed, so an empty species
      // turns "Rosa " into "ROSA".
      getGenusSpecies().setText((p.getGenus() + " " + p.getSpecies()).toUpperCase().trim());
      getDescription().setText(p.getFeatures());

      // Set a placeholder image
      getImageView().setImageResource(R.drawable.icon_leaf_active_image);

      // If the plant has a photo, replace the placeholder with it
      if (p.getPhoto().length() > 0) {
        // The placeholder is set first so a recycled row never keeps the previous plant's image. A
        // non-empty photo name is appended to the fixed thumbnail folder URL and loaded
        // asynchronously. getPhoto must not return null.
        String photo = "http://www.plantapp.example/uploads/thumbs/2011/10/" + p.getPhoto();
        getImageView().setImageUrl(photo, bitmapLoader, activity);
      }
    }
  }
}
