package etw.gm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import etw.gm.model.Ad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

  @Test
  public void showsAnAddedAdWhoseTapOpensItsLink() throws Exception {
    MainActivity activity = Site.startApp();
    ImageView adImage = (ImageView) activity.findViewById(R.id.adImage);

    Site.waitForBitmap(adImage);
    assertEquals(12, ((BitmapDrawable) adImage.getDrawable()).getBitmap().getWidth());
    // The feed's other ad has action="remove", so the added one is the only choice.
    assertEquals("http://www.plantsite.example/spring-sale", ((Ad) adImage.getTag()).getLink());

    adImage.performClick();
    Intent browser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, browser.getAction());
    assertEquals("http://www.plantsite.example/spring-sale", browser.getDataString());
  }

  @Test
  @Config(shadows = Site.DeviceGeocoder.class)
  public void showsTheWeatherOfTheLastKnownLocation() throws Exception {
    Site.start();
    Site.locate("10001", "New York");

    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    View container = activity.findViewById(R.id.weatherContainer);
    Site.waitFor(() -> container.getVisibility() == View.VISIBLE);

    WebView weather = (WebView) activity.findViewById(R.id.weatherContent);
    assertTrue(shadowOf(weather).getLastLoadDataWithBaseURL().data.contains("Weather for New York 10001"));
  }
}
