/*
 * Web view fragment configured at construction with the single page it loads.
 */
package etw.gm.fragment;

public class DecommissionWebView extends WebViewFragment
{
    public DecommissionWebView() {
        this.setUrlToLoad("http://www.plantsite.example/mgl-update");
    }
}
