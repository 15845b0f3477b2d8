package etw.gm;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import plantsite.GardenSite;

/**
 * The garden site stand-in, started once for the tests on port 80 of 127.0.0.1, where the hosts
 * file sends every host the app names, and a wait for the app's background work.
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
}
