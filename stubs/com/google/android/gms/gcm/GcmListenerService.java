/*
 * Stand-in for Google Play services' GcmListenerService. The push service is not rebuilt here:
 * the intent that starts this service stands for one push message, and onStartCommand hands it on
 * to onMessageReceived, as the Play services host would.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class GcmListenerService extends Service {

  public void onMessageReceived(String from, Bundle data) {
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    onMessageReceived(intent.getStringExtra("from"), intent.getExtras());
    return START_NOT_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
