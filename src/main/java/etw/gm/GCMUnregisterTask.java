package etw.gm;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GCMUnregisterTask extends AsyncTask<String, Void, Boolean> {

	private Context context;
	private GoogleCloudMessaging gcm;

  public GCMUnregisterTask(Context context, GoogleCloudMessaging gcm){
  	this.context = context;
  	this.gcm = gcm;
  }

  @Override
  protected Boolean doInBackground(String... params) {
		return true;
  }

}
