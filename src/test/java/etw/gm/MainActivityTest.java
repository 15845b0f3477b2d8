package etw.gm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import etw.gm.data.PlantDataSource;
import etw.gm.fragment.HomeFragment;
import etw.gm.fragment.PlantFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  private static Fragment shown(MainActivity activity) {
    shadowOf(Looper.getMainLooper()).idle();
    return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
  }

  @Test
  public void startCopiesTheDatabaseAndShowsHomeWithoutTheActionBar() throws Exception {
    MainActivity activity = Site.startApp();

    assertTrue(shown(activity) instanceof HomeFragment);
    assertFalse(activity.getActionBar().isShowing());
    assertTrue(activity.getDatabasePath("GardenMobile.db").exists());
    PlantDataSource pds = new PlantDataSource(activity);
    pds.open();
    assertEquals(7, pds.getAll().size());
  }

  @Test
  public void homeButtonSwitchesTabAndBackComesHome() throws Exception {
    MainActivity activity = Site.startApp();
    shown(activity);

    activity.findViewById(R.id.newHomeFindPlantButton).performClick();
    assertTrue(shown(activity) instanceof PlantFragment);
    assertTrue(activity.getActionBar().isShowing());

    activity.onBackPressed();
    assertTrue(shown(activity) instanceof HomeFragment);
    assertTrue(MainActivity.tabHistory.isEmpty());
    activity.onBackPressed();
    assertTrue(activity.isFinishing());
  }
}
