/*
 * Handles each incoming cloud message. The "message" value is rebroadcast under the
 * etw.gm.PUSH_RECEIVED action for any registered receiver. Unless MainActivity reports being in
 * the foreground, the message is also shown as a max-priority notification that opens MainActivity
 * with a "decommission" extra.
 */
package etw.gm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;

public class GcmIntentService extends GcmListenerService {

  @Override
  public void onMessageReceived(String from, Bundle data) {
    String message = data.getString("message");

    Intent intent = new Intent();
    intent.setAction("etw.gm.PUSH_RECEIVED");
    intent.putExtra("message", message);
    sendBroadcast(intent);

    NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

    Intent decommissionIntent = new Intent(this, MainActivity.class);
    decommissionIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    decommissionIntent.putExtra("decommission", true);

    // FLAG_CANCEL_CURRENT drops any earlier pending intent with request code 0, so the
    // notification always carries these extras.
    PendingIntent contentIntent = PendingIntent.getActivity(this, 0, decommissionIntent, PendingIntent.FLAG_CANCEL_CURRENT);

    // Don't notify if the app is in the foreground.
    if (!MainActivity.mIsInForegroundMode) {
      NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.app_icon)
          .setContentTitle(getString(R.string.app_name)).setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL)
          .setStyle(new NotificationCompat.BigTextStyle().bigText(message)).setPriority(NotificationCompat.PRIORITY_MAX).setContentText(message);

      mBuilder.setContentIntent(contentIntent);
      // The fixed id 0 makes each new message replace the previous notification rather than add
      // another.
      mNotificationManager.notify(0, mBuilder.build());
    }
  }
}
