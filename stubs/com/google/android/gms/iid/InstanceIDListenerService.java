/*
 * Stand-in for Google Play services' InstanceIDListenerService. The push service is not rebuilt
 * here: the intent that starts this service stands for a token refresh, and onStartCommand hands
 * it on to onTokenRefresh, as the Play services host would.
 */
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {

  public void onTokenRefresh() {
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    onTokenRefresh();
    return START_NOT_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
