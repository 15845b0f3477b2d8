/*
 * Stand-in for the org.collegelabs bitmap loader library's image view, which no package registry
 * serves: a small working replacement written from this app's calls alone. It shows the bitmap
 * that a BitmapLoader fetches for its URL and tells a listener each state of the load.
 */
package org.collegelabs.library.bitmaploader.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.collegelabs.library.bitmaploader.BitmapLoader;

public class AsyncImageView extends ImageView {

  public interface IStateChangeListener {
    enum State {
      LOADING, LOADED, ERROR
    }

    void onStateChanged(AsyncImageView view, State newState);
  }

  private IStateChangeListener stateChangeListener;
  // The URL last asked for; a load that ends after another was asked for is dropped.
  private String url;

  public AsyncImageView(Context context) {
    super(context);
  }

  public AsyncImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setStateChangeListener(IStateChangeListener listener) {
    this.stateChangeListener = listener;
  }

  public void setImageUrl(String url, BitmapLoader loader) {
    setImageUrl(url, loader, null);
  }

  public void setImageUrl(String url, BitmapLoader loader, Activity activity) {
    this.url = url;
    setState(IStateChangeListener.State.LOADING);
    loader.load(url, activity, new BitmapLoader.Callback() {
      @Override
      public void onLoaded(String loadedUrl, Bitmap bitmap) {
        if (!loadedUrl.equals(AsyncImageView.this.url)) {
          return;
        }
        if (bitmap == null) {
          setState(IStateChangeListener.State.ERROR);
        } else {
          setImageBitmap(bitmap);
          setState(IStateChangeListener.State.LOADED);
        }
      }
    });
  }

  private void setState(IStateChangeListener.State state) {
    if (stateChangeListener != null) {
      stateChangeListener.onStateChanged(this, state);
    }
  }
}
