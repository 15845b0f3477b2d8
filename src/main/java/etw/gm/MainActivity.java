package etw.gm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import etw.gm.data.BackupDataSource;
import etw.gm.data.BackupDatabase;
import etw.gm.data.BackupMyPlantDataSource;
import etw.gm.data.GardenDatabase;
import etw.gm.data.MyPlantDataSource;
import etw.gm.fragment.DecommissionWebView;
import etw.gm.fragment.HomeFragment;
import etw.gm.fragment.PlantFragment;
import etw.gm.fragment.RecipesWebView;
import etw.gm.fragment.ResourcesWebView;
import etw.gm.fragment.ToolsFragment;
import etw.gm.fragment.ZoneFragment;
import etw.gm.model.MyPlant;

import java.io.IOException;
import java.util.List;
import java.util.Stack;

/**
 * The app's start: action-bar tabs for home, plant search, tools, zone finder, recipes and
 * resources. Opened with the "decommission" extra, it shows the decommission page instead.
 */
public class MainActivity extends SherlockFragmentActivity {

  private static final int PLANTS_TAB = 1;
  private static final int TOOLS_TAB = 2;
  private static final int ZONE_FINDER_TAB = 3;
  private static final int RECIPES_TAB = 4;

  /**
   * The tabs left, the latest on top. Back returns to them; HomeFragment clears it.
   */
  public static Stack<Integer> tabHistory = new Stack<Integer>();

  /**
   * True while this activity is in front, when GcmIntentService posts no notification.
   */
  public static boolean mIsInForegroundMode;

  // True while Back selects a tab, which is then not remembered again.
  private boolean goingBack;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    try {
      new GardenDatabase(this).createDataBase();
    } catch (IOException e) {
      Log.e("Annyong", "Error creating database", e);
    }
    restoreMyPlants();

    GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
    if (getIntent().getBooleanExtra("decommission", false)) {
      // The app is retired: it stops taking push messages and shows the decommission page.
      new GCMUnregisterTask(getApplicationContext(), gcm).execute();
      getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new DecommissionWebView()).commit();
      return;
    }
    new GCMRegisterTask(getApplicationContext(), gcm).execute();

    ActionBar bar = getSupportActionBar();
    bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
    addTab(bar, "Home", new HomeFragment());
    addTab(bar, "Find plant", new PlantFragment());
    addTab(bar, "Tools", new ToolsFragment());
    addTab(bar, "Zone finder", new ZoneFragment());
    addTab(bar, "Recipes", new RecipesWebView());
    addTab(bar, "Resources", new ResourcesWebView());
  }

  private void addTab(ActionBar bar, String title, Fragment fragment) {
    bar.addTab(bar.newTab().setText(title).setTabListener(new TabListener(fragment)));
  }

  /**
   * After an upgrade, GardenDatabase.onUpgrade has left the old database as backup.db. Its My
   * Garden plants are added to the new database once, and backup.db is removed.
   */
  private void restoreMyPlants() {
    // Opening the garden database runs onUpgrade on an older file.
    new GardenDatabase(this).getWritableDatabase();

    BackupDatabase backup = new BackupDatabase(this);
    if (!backup.checkDataBase()) {
      return;
    }

    BackupMyPlantDataSource bmpds = new BackupMyPlantDataSource(this);
    bmpds.open();
    List<MyPlant> myPlants = bmpds.getAll();
    BackupDataSource.getHelper(this).close();

    MyPlantDataSource mpds = new MyPlantDataSource(this);
    mpds.open();
    for (MyPlant myPlant : myPlants) {
      mpds.addPlant(myPlant.getPlantId());
    }
    mpds.close();

    deleteDatabase("backup.db");
  }

  public void switchToPlants() {
    getSupportActionBar().setSelectedNavigationItem(PLANTS_TAB);
  }

  public void switchToTools() {
    getSupportActionBar().setSelectedNavigationItem(TOOLS_TAB);
  }

  public void switchToZoneFinder() {
    getSupportActionBar().setSelectedNavigationItem(ZONE_FINDER_TAB);
  }

  public void switchToRecipes() {
    getSupportActionBar().setSelectedNavigationItem(RECIPES_TAB);
  }

  @Override
  public void onBackPressed() {
    if (tabHistory.isEmpty()) {
      super.onBackPressed();
      return;
    }
    goingBack = true;
    getSupportActionBar().setSelectedNavigationItem(tabHistory.pop());
    goingBack = false;
  }

  @Override
  protected void onResume() {
    super.onResume();
    mIsInForegroundMode = true;
  }

  @Override
  protected void onPause() {
    super.onPause();
    mIsInForegroundMode = false;
  }

  /**
   * Shows its fragment while its tab is selected, and remembers the tab when it is left.
   */
  private class TabListener implements ActionBar.TabListener {

    private final Fragment fragment;

    TabListener(Fragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
      ft.replace(android.R.id.content, fragment);
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
      if (!goingBack) {
        tabHistory.push(tab.getPosition());
      }
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }
  }
}
