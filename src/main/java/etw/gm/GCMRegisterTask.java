package etw.gm;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Gets a push token from GoogleCloudMessaging and sends it to the garden site with
 * RegisterPushToken.
 */
public class GCMRegisterTask extends AsyncTask<Void, Void, String> {

  /**
   * The project number that push messages are sent from; the real service needs it set.
   */
  private static final String SENDER_ID = "";

  private Context context;
  private GoogleCloudMessaging gcm;

  public GCMRegisterTask(Context context, GoogleCloudMessaging gcm) {
    this.context = context;
    this.gcm = gcm;
  }

  @Override
  protected String doInBackground(Void... params) {
    try {
      return gcm.register(SENDER_ID);
    } catch (IOException e) {
      Log.e("Annyong", "Error getting push token", e);
      return null;
    }
  }

  @Override
  protected void onPostExecute(String token) {
    if (token != null) {
      Uri.Builder b = Uri.parse("http://app.plantsite.example/push/register").buildUpon();
      b.appendQueryParameter("token", token);
      new RegisterPushToken().execute(b.build());
    }
  }
}
