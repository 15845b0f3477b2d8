package etw.gm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;

import etw.gm.data.PlantDataSource;
import etw.gm.fragment.HomeFragment;
import etw.gm.fragment.PlantFragment;
import etw.gm.fragment.RecipesWebView;
import etw.gm.fragment.ToolsFragment;
import etw.gm.fragment.ZoneFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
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

  private static Fragment press(MainActivity activity, int button) {
    activity.findViewById(button).performClick();
    return shown(activity);
  }

  private static Fragment back(MainActivity activity) {
    activity.onBackPressed();
    return shown(activity);
  }

  private static WebView page(MainActivity activity) {
    return (WebView) ((ViewGroup) shown(activity).getView()).getChildAt(0);
  }

  private static String started(MainActivity activity, int button) {
    activity.findViewById(button).performClick();
    return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
  }

  @Test
  public void homeButtonsOpenTheirScreenOrTabAndBackWalksTheTabsLeft() throws Exception {
    MainActivity activity = Site.startApp();
    shown(activity);
    assertEquals(ScanQRTagActivity.class.getName(), started(activity, R.id.newHomeScanPlantButton));
    assertEquals(MyPlantsActivity.class.getName(), started(activity, R.id.newHomeMyPlantsButton));
    assertTrue(press(activity, R.id.newHomeToolsButton) instanceof ToolsFragment);
    back(activity);
    assertTrue(press(activity, R.id.newHomeZoneFinderButton) instanceof ZoneFragment);
    back(activity);
    assertTrue(press(activity, R.id.newHomeRecipesButton) instanceof RecipesWebView);
    back(activity);

    assertTrue(press(activity, R.id.newHomeFindPlantButton) instanceof PlantFragment);
    assertTrue(activity.getActionBar().isShowing());
    activity.switchToTools();
    assertTrue(shown(activity) instanceof ToolsFragment);
    assertTrue(back(activity) instanceof PlantFragment);
    assertTrue(back(activity) instanceof HomeFragment);
    assertTrue(MainActivity.tabHistory.isEmpty());
    activity.onBackPressed();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void recipesAndResourcesTabsLoadTheirPages() throws Exception {
    MainActivity activity = Site.startApp();
    activity.switchToRecipes();
    assertEquals("http://www.plantsite.example/mobile-app/recipes", shadowOf(page(activity)).getLastLoadedUrl());

    activity.getSupportActionBar().setSelectedNavigationItem(5);
    assertEquals("http://www.plantsite.example/mobile-app/resources", shadowOf(page(activity)).getLastLoadedUrl());
  }
}
