package etw.gm;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GCMRegisterTaskTest {

  @Test
  public void startAndTokenRefreshSendTheTokenToTheSite() throws Exception {
    List<String> tokens = Site.start().getTokens();
    int before = tokens.size();
    Site.startApp();
    Site.waitFor(() -> tokens.size() == before + 1);

    Robolectric.buildService(GcmIDListenerService.class, new Intent()).create().startCommand(0, 1);
    Site.waitFor(() -> tokens.size() == before + 2);
    assertEquals(tokens.get(before), tokens.get(before + 1));
  }
}
