/*
 * Scan screen that lists recently scanned plants and starts a QR scan through the ZXing intent
 * integrator. A successful scan is stored in onActivityResult and handled on the following
 * onResume, which passes the scanned text to a background task. That task fetches the page and
 * takes the URL of its first matching iframe, or otherwise keeps the scanned URL. Back on the UI
 * thread, it looks up a plant by the first number in that URL. A known plant is recorded as
 * recently scanned and opened in the plant view, any other URL opens in the web view, and a failed
 * task shows an invalid-code toast.
 */
package etw.gm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import etw.gm.data.PlantDataSource;
import etw.gm.data.RecentlyScannedDataSource;
import etw.gm.model.Plant;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ScanQRTagActivity extends PlantListActivity {
  ImageButton scanButton;

  public int getLayoutId() {
    return R.layout.scan_qr;
  }

  /**
   * Supplies the recently scanned plants, so each resume refreshes them through the base class.
   */
  public List<Plant> getPlants() {
    PlantDataSource pds = new PlantDataSource(getBaseContext());

    pds.open();
    List<Plant> plants = pds.getRecentlyScannedPlants();

    Log.e("Annyong", String.valueOf(plants.size()));

    pds.close();
    return plants;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Utility.setListViewHeightBasedOnChildren(this.getListView());

    // Assign the button from the layout.
    scanButton = (ImageButton) this.findViewById(R.id.scan_tag_button);
    // The scan runs in the scanner app; its result comes back through onActivityResult.
    scanButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        IntentIntegrator integrator = new IntentIntegrator(ScanQRTagActivity.this);
        integrator.setTitle("Scan A QR Code");
        integrator.initiateScan();
      }
    });
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    switch (item.getItemId()) {
    case android.R.id.home:
      // This is called when the Home (Up) button is pressed
      // in the Action Bar.
      finish(); // Close this activity

      return true;
    default:
      return super.onOptionsItemSelected(item);

    }
  }

  /**
   * Set only by a successful scan and cleared once handled, so a later resume does not act on it
   * again.
   */
  private IntentResult scanResult;

  @SuppressLint("NewApi")
  @SuppressWarnings("deprecation")
  @Override
  public void onResume() {
    super.onResume();
    // if action bar isn't showing; show it
    if (!getActionBar().isShowing()) {
      getActionBar().show();
    }

    // When returning from the scanner, onActivityResult runs before onResume, so the stored result
    // is seen here. By this point super.onResume has already reloaded the list.
    if (scanResult != null) {
      showViewPlant(scanResult.getContents());
      scanResult = null;
    }
  }

  public void showViewPlant(String url) {
    Log.e("Annyong", url);
    new RetrievePlantUrl().execute(url);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    // retrieve scan result
    if (resultCode == Activity.RESULT_OK) {
      // Only RESULT_OK is kept; any other result leaves scanResult unchanged.
      scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
    }
  }

  class RetrievePlantUrl extends AsyncTask<String, Void, String> {

    private Exception exception;

    protected String doInBackground(String... urls) {

      String ans = "";

      try {

        String url = urls[0];

        // Fetch the page and look for an embedded iframe URL
        try {

          HttpClient httpclient = new DefaultHttpClient(); // Create HTTP Client
          HttpGet httpget = new HttpGet(url); // Set the action you want to do
          HttpResponse response = httpclient.execute(httpget); // Execute it
          HttpEntity entity = response.getEntity();
          InputStream is = entity.getContent(); // Create an InputStream with the response
          // The body is decoded as ISO-8859-1 and rebuilt line by line with "\n", so the pattern
          // below searches the whole page.
          BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
          StringBuilder sb = new StringBuilder();
          String line = null;
          while ((line = reader.readLine()) != null) {
            sb.append(line + "\n");
          }
          String resString = sb.toString(); // Result is here
          is.close(); // Close the stream

          // Matches a literal iframe src=" followed by word characters, whitespace, colons,
          // slashes, dots and hyphens up to a closing quote; query strings with ? or = never
          // match.
          Pattern p = Pattern.compile("(iframe src=\"[\\w\\d\\s:/.-]*\")");
          Matcher m = p.matcher(resString);
          if (m.find()) {
            String matchedURL = m.group();
            if (matchedURL.endsWith("\"")) {
              matchedURL = matchedURL.substring(0, matchedURL.length() - 1);
              matchedURL = matchedURL.replace("iframe src=\"", "");
            }
            return matchedURL;
          }

        } catch (IOException e) {
          // A network or read failure falls through to use the scanned URL unchanged.
          e.printStackTrace();
        }

        ans = url;

      } catch (Exception e) {
        // Any other exception, such as a URL that HttpGet rejects, makes the task return null,
        // which onPostExecute reports as an invalid code.
        this.exception = e;

        return null;
      }

      return ans;
    }

    protected void onPostExecute(String url) {

      if (url == null) {
        Toast.makeText(getApplicationContext(), getString(R.string.invalidQRCode), Toast.LENGTH_LONG).show();
      }
      else {

        Pattern p = Pattern.compile("-?\\d+");
        Matcher m = p.matcher(url);
        if (m.find()) {

          PlantDataSource pds = new PlantDataSource(ScanQRTagActivity.this);
          pds.open();

          // The database lookups run on the UI thread, since onPostExecute runs there.
          Plant plant = pds.getById(m.group());

          pds.close();

          if (plant != null) {

            // Add the recently scanned plant
            RecentlyScannedDataSource rsds = new RecentlyScannedDataSource(ScanQRTagActivity.this);
            rsds.open();
            // The plant is recorded as recently scanned before the view opens, so returning to
            // this screen lists it.
            rsds.addPlant(plant.getId());
            rsds.close();

            // Open view plant
            Intent intent = new Intent(ScanQRTagActivity.this, ViewPlantActivity.class);
            // The matched digits are passed as the plantId string, the same form the list screens
            // send.
            intent.putExtra("plantId", m.group());
            startActivity(intent);
          }
          else {
            // A number with no matching plant falls back to showing the URL in the web view.
            openInWebView(url);
          }
        }
        else {
          openInWebView(url);
        }

      }
    }
  }

  /**
   * Opens WebViewActivity with the given URL as its "url" extra.
   */
  public void openInWebView(String url) {
    Intent viewPage = new Intent(this, WebViewActivity.class);
    viewPage.putExtra("url", url);
    startActivity(viewPage);
  }

}
