/*
 * Stand-in for the org.collegelabs bitmap loader library, which no package registry serves: a
 * small working replacement written from this app's calls alone. It fetches each image over HTTP
 * on its own background threads and hands the bitmap to the UI thread.
 */
package org.collegelabs.library.bitmaploader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BitmapLoader {

  /**
   * Receives a fetched bitmap, or null when the fetch failed, on the UI thread.
   */
  public interface Callback {
    void onLoaded(String url, Bitmap bitmap);
  }

  private final ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS,
      new LinkedBlockingQueue<Runnable>());
  private final Handler handler = new Handler(Looper.getMainLooper());

  public BitmapLoader(Context context) {
    executor.allowCoreThreadTimeOut(true);
  }

  /**
   * Fetches the bitmap at url in the background. The callback runs through the activity's UI
   * thread when one is given, else through the main looper.
   */
  public void load(final String url, final Activity activity, final Callback callback) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        Bitmap bitmap = null;
        try {
          InputStream in = new URL(url).openStream();
          try {
            bitmap = BitmapFactory.decodeStream(in);
          } finally {
            in.close();
          }
        } catch (Exception e) {
          Log.e("BitmapLoader", "Error loading " + url, e);
        }
        final Bitmap result = bitmap;
        Runnable deliver = new Runnable() {
          @Override
          public void run() {
            callback.onLoaded(url, result);
          }
        };
        if (activity != null) {
          activity.runOnUiThread(deliver);
        } else {
          handler.post(deliver);
        }
      }
    });
  }

  /**
   * Stops the loads under way and drops the waiting ones.
   */
  public void shutdownNow() {
    executor.shutdownNow();
  }
}
