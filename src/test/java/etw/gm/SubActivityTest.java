package etw.gm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.Window;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class SubActivityTest {

  @Test
  public void showsTheMainMenuAndUpFinishes() throws Exception {
    SubActivity activity = Robolectric.buildActivity(SubActivity.class).setup().get();
    Menu menu = new RoboMenu(RuntimeEnvironment.getApplication());
    assertTrue(activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu));

    shadowOf(activity).clickMenuItem(android.R.id.home);
    assertTrue(activity.isFinishing());
  }
}
