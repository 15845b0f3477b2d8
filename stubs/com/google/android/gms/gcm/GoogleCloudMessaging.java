/*
 * Stand-in for Google Cloud Messaging's client. Push messaging is an outside service that is not
 * rebuilt here: it gives the app one token until the app unregisters, and then forgets it.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

  private static GoogleCloudMessaging instance;

  private String token;

  public static synchronized GoogleCloudMessaging getInstance(Context context) {
    if (instance == null) {
      instance = new GoogleCloudMessaging();
    }
    return instance;
  }

  public synchronized String register(String... senderIds) throws IOException {
    if (token == null) {
      token = UUID.randomUUID().toString();
    }
    return token;
  }

  public synchronized void unregister() throws IOException {
    token = null;
  }
}
