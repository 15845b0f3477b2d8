/*
 * Downloads an advertisement feed in the background and shows one ad, picked at random, in the
 * given image view. doInBackground opens the URL and hands the stream to parse, which checks for
 * the ArrayOfAdvertisement root and turns each Advertisement with an id and action "add" into an
 * Ad. onPostExecute then sets the view's image URL and tags the view with the chosen Ad. Any
 * failure is logged and leaves the list empty, so the view is left unchanged.
 */
package etw.gm;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Xml;

import etw.gm.model.Ad;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.collegelabs.library.bitmaploader.BitmapLoader;
import org.collegelabs.library.bitmaploader.views.AsyncImageView;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DownloadAds extends AsyncTask<URL, Integer, Void> {

  /**
   * Starts empty and is replaced only after a whole feed parses, so the empty check in
   * onPostExecute also covers failed downloads.
   */
  private List<Ad> ads = new ArrayList<Ad>();
  private AsyncImageView image;
  private Activity activity;
  private Context context;

  public DownloadAds(Activity activity, AsyncImageView image){
    this.activity = activity;
    this.context = activity.getBaseContext();
    this.image = image;
  }

  @Override
  protected Void doInBackground(URL... url) {
    // The progress indicator must be changed on the UI thread, so the change is posted from this
    // worker thread.
    activity.runOnUiThread(new Runnable() {
      public void run() {
        activity.setProgressBarIndeterminateVisibility(true);
      }
    });
    try {
      URLConnection conn = url[0].openConnection();
      conn.connect();
      InputStream is = conn.getInputStream();
      ads = parse(is);
      is.close();
    } catch (Exception e) {
      e.printStackTrace();
      Log.e("Annyong", "Error downloading ads", e);
    }
    return null;
  }

    @Override
    protected void onPostExecute(Void v) {
    activity.runOnUiThread(new Runnable() {
      public void run() {
        activity.setProgressBarIndeterminateVisibility(false);
        activity.setProgressBarVisibility(false);
        // An empty feed sets no image. nextInt(n) yields 0 to n-1, e.g. 0, 1 or 2 for three ads.
        if (ads.size() > 0){
          Random rand = new Random();
          int index = rand.nextInt(ads.size());
          Ad ad = ads.get(index);
          // A new BitmapLoader is made for this one image.
          image.setImageUrl(ad.getImage(), new BitmapLoader(context));
          image.setTag(ad);
        }
      }
    });
    }

    public List<Ad> parse(InputStream in) throws XmlPullParserException, IOException {
      try {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(in, null);
        // Moves to the root start tag so readFeed's require check sees it; any other root throws,
        // which doInBackground logs.
        parser.nextTag();
        return readFeed(parser);
      } finally {
        in.close();
      }
    }

    private List<Ad> readFeed(XmlPullParser parser) throws XmlPullParserException, IOException {
      List<Ad> ads = new ArrayList<Ad>();
      parser.require(XmlPullParser.START_TAG, null, "ArrayOfAdvertisement");
      while (parser.next() != XmlPullParser.END_DOCUMENT) {
          if (parser.getEventType() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            if (name.equals("Advertisement")){
                // The Ad is built when the id attribute is reached; elements with no id, or whose
                // action is not "add", add nothing. A non-numeric id throws NumberFormatException
                // and fails the whole parse.
                for(int i = 0; i < parser.getAttributeCount(); i++) {
                  if (parser.getAttributeName(i).equals("id")) {
                    String action = parser.getAttributeValue(null, "action");
                    if ("add".equals(action)) {
                      Ad ad = new Ad();
                      ad.setId(Long.parseLong(parser.getAttributeValue(i)));
                      ad.setImage(parser.getAttributeValue(null, "image"));
                      ad.setLink(parser.getAttributeValue(null, "link"));
                      ads.add(ad);
                    }
                  }
                }
            } else {
              // Other elements are skipped with their whole subtree; children of Advertisement are
              // not skipped with it, so the loop meets them and skips each in turn.
              skip(parser);
            }
          }
      }  
      return ads;
    }

    private void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
      if (parser.getEventType() != XmlPullParser.START_TAG) {
        throw new IllegalStateException();
      }
      // Counts nesting from the current start tag: for <a><b/></a> depth goes 1, 2, 1, 0 and stops
      // on a's end tag.
      int depth = 1;
      while (depth != 0) {
          switch (parser.next()) {
            case XmlPullParser.END_TAG:
              depth--;
              break;
            case XmlPullParser.START_TAG:
              depth++;
              break;
          }
      }
    }
}
