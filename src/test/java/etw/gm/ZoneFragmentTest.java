package etw.gm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ZoneFragmentTest {

  private static MainActivity zoneFinder() throws Exception {
    MainActivity main = Site.startApp();
    main.switchToZoneFinder();
    shadowOf(Looper.getMainLooper()).idle();
    return main;
  }

  private static String zoneOpenedBy(MainActivity main, int buttonId) {
    main.findViewById(buttonId).performClick();
    Intent intent = shadowOf(main).getNextStartedActivity();
    return intent == null ? null : intent.getStringExtra("zone");
  }

  @Test
  public void knownZipOpensItsZoneWithThePlantsOfThatZone() throws Exception {
    MainActivity main = zoneFinder();
    ((EditText) main.findViewById(R.id.zipEditText)).setText("10001");
    main.findViewById(R.id.searchByZipButton).performClick();

    Intent intent = shadowOf(main).getNextStartedActivity();
    ZoneResultsActivity results = Robolectric.buildActivity(ZoneResultsActivity.class, intent).setup().get();
    assertEquals("ZONE 7", ((TextView) results.findViewById(R.id.zoneResultsZone)).getText().toString());
    ListAdapter plants = results.getListView().getAdapter();
    assertEquals(3, plants.getCount());
    assertEquals("Marigold", plants.getItem(0).toString());
    assertEquals("Pansy", plants.getItem(1).toString());
    assertEquals("Tomato", plants.getItem(2).toString());
  }

  @Test
  @Config(shadows = Site.DeviceGeocoder.class)
  public void unknownZipOpensNothingWhileLocationAndZoneRowsOpenTheirZone() throws Exception {
    Site.locate("60601", "Chicago");
    MainActivity main = zoneFinder();

    ((EditText) main.findViewById(R.id.zipEditText)).setText("99999");
    assertNull(zoneOpenedBy(main, R.id.searchByZipButton));
    assertEquals("5", zoneOpenedBy(main, R.id.searchByGpsButton));
    assertEquals("1", zoneOpenedBy(main, R.id.zone1));
    assertEquals("10", zoneOpenedBy(main, R.id.zone10));
  }
}
