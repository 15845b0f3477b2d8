package etw.gm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import etw.gm.fragment.DecommissionWebView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest {

  private static void push(String message) {
    Intent intent = new Intent().putExtra("from", "garden-site").putExtra("message", message);
    Robolectric.buildService(GcmIntentService.class, intent).create().startCommand(0, 1);
  }

  @Test
  public void messageIsBroadcastAndNotifiedOnlyWhileTheAppIsNotInFront() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    Site.start();
    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

    push("Frost tonight");
    List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    Intent broadcast = broadcasts.get(broadcasts.size() - 1);
    assertEquals("etw.gm.PUSH_RECEIVED", broadcast.getAction());
    assertEquals("Frost tonight", broadcast.getStringExtra("message"));
    assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

    main.pause();
    push("Cover the tomatoes");
    Notification notification = shadowOf(nm).getAllNotifications().get(0);
    Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
    assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    assertTrue(tap.getBooleanExtra("decommission", false));
  }

  @Test
  public void decommissionShowsItsPage() throws Exception {
    Site.start();
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("decommission", true);
    MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    Site.waitForTasks();

    DecommissionWebView page = (DecommissionWebView) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    assertEquals("http://www.plantsite.example/mgl-update", shadowOf((WebView) ((ViewGroup) page.getView()).getChildAt(0)).getLastLoadedUrl());
  }
}
