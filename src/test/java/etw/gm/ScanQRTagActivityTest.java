package etw.gm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScanQRTagActivityTest {

  private ActivityController<ScanQRTagActivity> controller;

  @Before
  public void installScannerAndStartScanScreen() throws Exception {
    ComponentName scanner = new ComponentName("com.google.zxing.client.android", "com.google.zxing.client.android.CaptureActivity");
    PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
    shadowOf(pm).addActivityIfNotPresent(scanner);
    IntentFilter filter = new IntentFilter("com.google.zxing.client.android.SCAN");
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    shadowOf(pm).addIntentFilterForActivity(scanner, filter);

    Site.startApp();
    controller = Robolectric.buildActivity(ScanQRTagActivity.class).setup();
  }

  /**
   * Taps the scan button, hands the scanner app's result back and waits for the screen it opens.
   */
  private Intent scan(String contents) throws Exception {
    ScanQRTagActivity activity = controller.get();
    activity.findViewById(R.id.scan_tag_button).performClick();
    ShadowActivity.IntentForResult scanning = shadowOf(activity).getNextStartedActivityForResult();
    controller.pause();
    shadowOf(activity).receiveResult(scanning.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", contents));
    controller.resume();
    Site.waitForTasks();
    return shadowOf(activity).getNextStartedActivity();
  }

  @Test
  public void scannedTagOpensItsPlantWhichJoinsTheRecentlyScanned() throws Exception {
    Intent opened = scan("http://app.plantsite.example/tags/tomato");
    assertEquals(ViewPlantActivity.class.getName(), opened.getComponent().getClassName());
    assertEquals("1", opened.getStringExtra("plantId"));

    controller.pause().resume();
    assertEquals("Tomato", controller.get().getListView().getAdapter().getItem(0).toString());
  }

  @Test
  public void unknownPlantOpensTheWebPageAndTextThatIsNoAddressShowsTheInvalidToast() throws Exception {
    Intent opened = scan("http://app.plantsite.example/tags/unknown");
    assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
    assertEquals("http://www.plantsite.example/plant/99", opened.getStringExtra("url"));

    scan("not a plant tag");
    assertEquals(controller.get().getString(R.string.invalidQRCode), ShadowToast.getTextOfLatestToast());
  }
}
