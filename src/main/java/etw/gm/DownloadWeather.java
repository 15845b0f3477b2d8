/*
 * Fetches an HTML weather snippet over HTTP in the background and, if one arrived, renders it in
 * the view's weather WebView and makes its container visible. The body is held as a string between
 * doInBackground and onPostExecute; it starts empty, so a failed request shows nothing.
 */
package etw.gm;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class DownloadWeather extends AsyncTask<Uri, Integer, Void> {

  private Activity activity;
  private String weather;
  private View view;

  public DownloadWeather(Activity activity, View view){
  	this.weather = "";
    this.activity = activity;
    this.view = view;
  }

  @Override
  protected Void doInBackground(Uri... uris) {
    try {
    	Uri uri = uris[0];
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(new HttpGet(uri.toString()));
			// The whole response body becomes one string; any error keeps the empty string.
			weather = EntityUtils.toString(response.getEntity());
		  Log.e("Weather", weather);
    } catch (Exception e) {
      e.printStackTrace();
      Log.e("Annyong", "Error downloading weather", e);
    }
    return null;
  }

  @Override
  protected void onPostExecute(Void v) {
  	if (activity != null){
	    activity.runOnUiThread(new Runnable() {
	      public void run() {
					// Shown only when non-empty and free of the text "null"; otherwise the
					// container keeps its current visibility.
					if (weather.length() > 0 && !weather.contains("null")){
			      WebView weatherView = (WebView) view.findViewById(R.id.weatherContent);
			      LinearLayout weatherContainer = (LinearLayout) view.findViewById(R.id.weatherContainer);
			      // Loaded with no base URL, so the snippet is rendered as given.
			      weatherView.loadDataWithBaseURL(null, weather, "text/html", "utf-8", null);
			      weatherView.setVerticalScrollBarEnabled(false);
			      weatherView.setHorizontalScrollBarEnabled(false);
			      weatherView.setBackgroundColor(Color.parseColor("#84a73c"));
						weatherContainer.setVisibility(LinearLayout.VISIBLE);
					}
	      }
	    });
  	}
  }
	
}
