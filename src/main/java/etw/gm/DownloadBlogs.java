/*
 * Downloads the blog feed in the background, saves each blog to local storage as it is parsed,
 * then refills the list adapter with the downloaded blogs in feed order. parse checks for the
 * ArrayOfBlog root and maps the known attributes of each Blog element onto a Blog; other elements
 * are skipped with their subtrees. Errors are logged and leave the adapter as it was.
 */
package etw.gm;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Xml;
import android.widget.ArrayAdapter;

import etw.gm.model.Blog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DownloadBlogs extends AsyncTask<URL, Integer, Void> {

  // Null until a download is parsed, so a failed one leaves the list as it is.
  private List<Blog> blogs;
  private ArrayAdapter<Blog> adapter;
  private Activity activity;
  private Context context;

  public DownloadBlogs(Activity activity, ArrayAdapter<Blog> adapter){
    this.activity = activity;
    this.context = activity.getBaseContext();
    this.adapter = adapter;
  }

  @Override
  protected Void doInBackground(URL... url) {
    // Progress changes are posted to the UI thread because this method runs on a worker thread.
    activity.runOnUiThread(new Runnable() {
      public void run() {
        activity.setProgressBarIndeterminateVisibility(true);
      }
    });
    try {
      URLConnection conn = url[0].openConnection();
      conn.connect();
      InputStream is = conn.getInputStream();
      // Assigned only if the whole parse succeeds; a failure midway leaves it null even though the
      // blogs parsed before it were already saved.
      blogs = parse(is);
      is.close();
    } catch (Exception e) {
      Log.e("Annyong", "Error downloading blogs", e);
    }
    return null;
  }

    @Override
    protected void onPostExecute(Void v) {
    activity.runOnUiThread(new Runnable() {
      public void run() {
        activity.setProgressBarIndeterminateVisibility(false);
        activity.setProgressBarVisibility(false);
        if (blogs == null)
          return;
        // Cleared first so the list shows exactly the downloaded feed rather than the feed
        // appended to the stored rows.
        adapter.clear();
        for (Blog b : blogs){
          adapter.add(b);
        }
        // Tells the list view to redraw from the refilled adapter.
        adapter.notifyDataSetChanged();
      }
    });
    }

    public List<Blog> parse(InputStream in) throws XmlPullParserException, IOException {
      try {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(in, null);
        parser.nextTag();
        return readFeed(parser);
      } finally {
        in.close();
      }
    }

    private List<Blog> readFeed(XmlPullParser parser) throws XmlPullParserException, IOException {
      List<Blog> blogs = new ArrayList<Blog>();
      // The root must be ArrayOfBlog, otherwise parse throws and doInBackground logs it.
      parser.require(XmlPullParser.START_TAG, null, "ArrayOfBlog");
      Blog blog = null;
      while (parser.next() != XmlPullParser.END_DOCUMENT) {
          if (parser.getEventType() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            if (name.equals("Blog")){
              // A fresh Blog for each element; attributes not listed below are ignored and missing
              // ones leave the Blog's defaults.
              blog = new Blog();
                for(int i = 0; i < parser.getAttributeCount(); i++) {
                  if (parser.getAttributeName(i).equals("id")) {
                    // A non-numeric id throws NumberFormatException and ends the whole parse.
                    blog.setId(Long.parseLong(parser.getAttributeValue(i)));
                  } else if (parser.getAttributeName(i).equals("title")) {
                    blog.setTitle(parser.getAttributeValue(i));
                  } else if (parser.getAttributeName(i).equals("category")) {
                    blog.setCategory(parser.getAttributeValue(i));
                  } else if (parser.getAttributeName(i).equals("content")) {
                    blog.setContent(parser.getAttributeValue(i));
                  } else if (parser.getAttributeName(i).equals("author")) {
                    blog.setAuthor(parser.getAttributeValue(i));
                  } else if (parser.getAttributeName(i).equals("date")) {
                    blog.setDate(parser.getAttributeValue(i));
                  } else if (parser.getAttributeName(i).equals("image")) {
                    blog.setImage(parser.getAttributeValue(i));
                  } else if (parser.getAttributeName(i).equals("image-thumb")) {
                    blog.setImageThumb(parser.getAttributeValue(i));
                  }
              }
              // Saved as soon as its attributes are read, before the rest of the feed is parsed.
              blog.save(context);
              blogs.add(blog);
            } else {
              // Children of a Blog element are not skipped with it, so the loop reaches them and
              // skips them here.
              skip(parser);
            }
          }
      }  
      return blogs;
    }

  private void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
    if (parser.getEventType() != XmlPullParser.START_TAG) {
      throw new IllegalStateException();
    }
    // Counts nesting until the end tag matching the current start tag, e.g. 1, 2, 1, 0 for
    // <a><b/></a>.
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
