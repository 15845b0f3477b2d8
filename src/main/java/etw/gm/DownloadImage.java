package etw.gm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Implementation of AsyncTask, to fetch the data in the background away from
 * the UI thread.
 */
public class DownloadImage extends AsyncTask<URL, Integer, Bitmap> {
  private ImageView imageView;
  private URL url;

	public DownloadImage(ImageView imageView){
		this.imageView = imageView;
	}
        /**
         * doInBackground(Params... params) Override this method to perform a
         * computation on a background thread.
         */
        protected Bitmap doInBackground(URL... urls) {
          InputStream is = null;
          BufferedInputStream bis = null;
          Bitmap bm = null;
          try {
            url = urls[0];
            Log.e("Annyong", url.toString());
            URLConnection conn = urls[0].openConnection();
            conn.setUseCaches(true);
            conn.connect();
            is = conn.getInputStream();
            bis = new BufferedInputStream(is);
            bm = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();
          } catch (IOException e) {
            Log.e("Annyong", "Error getting bitmap", e);
          }
          return bm;
        }

        /**
         * onPostExecute(Result result) Runs on the UI thread after
         * doInBackground(Params... params).
         */
        protected void onPostExecute(Bitmap bitmap) {
        	if (imageView.getTag() == null || (imageView.getTag() != null && imageView.getTag().toString().equals(url.toString()))){  
            try{
          		// A failed download or decode gives no bitmap: the fallback icon is shown then too.
          		if (bitmap != null)
          			imageView.setImageBitmap(bitmap);
          		else
          			imageView.setImageResource(R.drawable.icon_leaf_active_image);
          	} catch (Exception e){
          		imageView.setImageResource(R.drawable.icon_leaf_active_image);
          	}
        	}
        }
    }
