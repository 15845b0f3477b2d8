package etw.gm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import plantsite.GardenSite;

/**
 * The garden site stand-in, started once for the tests on port 80 of 127.0.0.1, where the hosts
 * file sends every host the app names; a wait for the app's background work; and the device's
 * last known location.
 */
final class Site {

  private static GardenSite site;

  static synchronized GardenSite start() throws Exception {
    if (site == null) {
      site = new GardenSite(new InetSocketAddress("127.0.0.1", 80), new File(Site.class.getResource("/site").toURI()));
    }
    return site;
  }

  /**
   * Starts the app as a user does, from MainActivity, which copies the shipped database on the
   * first run, with the site stand-in up.
   */
  static MainActivity startApp() throws Exception {
    start();
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  /**
   * Runs the main looper until the condition holds, while AsyncTasks and image loads work on
   * their own threads.
   */
  static void waitFor(Callable<Boolean> condition) throws Exception {
    for (int i = 0; i < 1000; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.call()) {
        return;
      }
      Thread.sleep(10);
    }
    fail("timed out waiting");
  }

  static void waitForBitmap(ImageView image) throws Exception {
    waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
  }

  static void waitForRows(ListView list, int count) throws Exception {
    waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
  }

  /**
   * Waits until the AsyncTasks started so far have finished, since they run one at a time.
   */
  static void waitForTasks() throws Exception {
    boolean[] done = new boolean[1];
    new AsyncTask<Void, Void, Void>() {
      @Override
      protected Void doInBackground(Void... params) {
        return null;
      }

      @Override
      protected void onPostExecute(Void result) {
        done[0] = true;
      }
    }.execute();
    waitFor(() -> done[0]);
  }

  /**
   * Taps the view and checks the image dialog that it opens: its title and its loaded image.
   */
  static void tapForImageDialog(View view, String title) throws Exception {
    view.performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertEquals(title, shadowOf(dialog).getTitle());
    waitForBitmap((ImageView) dialog.findViewById(R.id.plantImageLarge));
  }

  /**
   * Taps a row of the list and returns the intent of the screen that the tap starts.
   */
  static Intent tap(ListView list, int position) {
    list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  /**
   * Gives the device a last known GPS location whose address has this zip code and city.
   * Tests that use it run with the DeviceGeocoder shadow.
   */
  static void locate(String zip, String city) {
    LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    Location location = new Location(LocationManager.GPS_PROVIDER);
    shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    DeviceGeocoder.address = new Address(Locale.US);
    DeviceGeocoder.address.setPostalCode(zip);
    DeviceGeocoder.address.setLocality(city);
  }

  /**
   * The device's geocoding service, which Robolectric leaves empty: every Geocoder finds the
   * address that locate gave.
   */
  @Implements(Geocoder.class)
  public static class DeviceGeocoder {
    static Address address;

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
      return Arrays.asList(address);
    }
  }
}
