package etw.gm;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

/**
 * List base that adds Up navigation and inflates the main menu into the action bar.
 */
public class SubActivity extends SherlockListActivity {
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
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getSupportMenuInflater().inflate(R.menu.main, menu);
    // Returning true makes the inflated menu show.
    return true;
  }

}
