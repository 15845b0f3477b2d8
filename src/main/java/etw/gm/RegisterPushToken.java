/*
 * Sends one HTTP GET in the background to the first URI it is given and logs the response body as
 * text. Any exception is caught and logged, and the task returns nothing to the caller.
 */
package etw.gm;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class RegisterPushToken extends AsyncTask<Uri, Integer, Void> {
  private String response = "";

  @Override
  protected Void doInBackground(Uri... uris) {
    try {
      // Only the first URI is used; calling execute with none throws here and is caught by the
      // handler below.
      Uri uri = uris[0];
      HttpClient httpClient = new DefaultHttpClient();
      HttpResponse response = httpClient.execute(new HttpGet(uri.toString()));

      this.response = EntityUtils.toString(response.getEntity());
      Log.e("Push Registration", this.response);
    } catch (Exception e) {
      e.printStackTrace();
      Log.e("Annyong", "Error registering push token", e);
    }

    return null;
  }

  @Override
  protected void onPostExecute(Void v) {

  }
}
