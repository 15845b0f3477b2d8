package etw.gm.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * A tab that shows one web page, set by the subclass with setUrlToLoad.
 */
public class WebViewFragment extends Fragment
{
    private String urlToLoad;


    public void setUrlToLoad(String urlToLoad)
    {
        this.urlToLoad = urlToLoad;
    }


    @Override
    @SuppressLint("NewApi")
    public void onResume()
    {
        super.onResume();
        // The action bar is shown again because the home fragment hides it.
        if (!getActivity().getActionBar().isShowing())
        {
            getActivity().getActionBar().show();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        WebView webView = new WebView(getActivity());
        webView.loadUrl(urlToLoad);
        return webView;
    }
}
