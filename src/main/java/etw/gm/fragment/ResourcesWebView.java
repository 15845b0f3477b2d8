/*
 * Web view fragment that only sets, at construction, the resources page to load.
 */
package etw.gm.fragment;

public class ResourcesWebView extends WebViewFragment
{
    public ResourcesWebView() {
        this.setUrlToLoad("http://www.plantsite.example/mobile-app/resources");
    }
}
