/*
 * Unregisters the device from Google Cloud Messaging off the UI thread, returning true on success
 * and false when unregister throws an IOException, which is logged.
 */
package etw.gm;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public class GCMUnregisterTask extends AsyncTask<String, Void, Boolean> {

	private Context context;
	private GoogleCloudMessaging gcm;

  public GCMUnregisterTask(Context context, GoogleCloudMessaging gcm){
  	this.context = context;
  	this.gcm = gcm;
  }

  @Override
  protected Boolean doInBackground(String... params) {
		try {
			gcm.unregister();
		} catch (IOException e) {
			Log.e("Annyong", "Error unregistering from push", e);
			return false;
		}
		return true;
  }

}
