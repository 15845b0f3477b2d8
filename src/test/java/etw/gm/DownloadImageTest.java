package etw.gm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadImageTest {

  private static final String PHOTO = "http://app.plantsite.example/images/photo.png";

  @Test
  public void setsTheFetchedBitmapUnlessTheViewWasTaggedForAnotherImage() throws Exception {
    Site.start();
    ImageView image = new ImageView(RuntimeEnvironment.getApplication());
    image.setTag(PHOTO);
    new DownloadImage(image).execute(new URL(PHOTO));
    Site.waitForBitmap(image);
    assertEquals(8, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());

    ImageView reused = new ImageView(RuntimeEnvironment.getApplication());
    reused.setTag("http://app.plantsite.example/images/other.png");
    new DownloadImage(reused).execute(new URL(PHOTO));
    Site.waitForTasks();
    assertNull(reused.getDrawable());
  }
}
