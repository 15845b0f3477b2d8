/*
 * When the instance ID token is refreshed, starts a GCMRegisterTask with the application context
 * and the GoogleCloudMessaging instance.
 */
package etw.gm;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceIDListenerService;

public class GcmIDListenerService extends InstanceIDListenerService {
	
	@Override
	public void onTokenRefresh() {
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
		new GCMRegisterTask(getApplicationContext(), gcm).execute();	
	}

}
