/*
 * Web view fragment that only sets, at construction, the recipes page to load.
 */
package etw.gm.fragment;

public class RecipesWebView extends WebViewFragment
{
    public RecipesWebView() {
        this.setUrlToLoad("http://www.plantsite.example/mobile-app/recipes");
    }
}
