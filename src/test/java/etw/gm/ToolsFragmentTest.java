package etw.gm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import etw.gm.data.BlogDataSource;
import etw.gm.fragment.ToolsFragment;
import etw.gm.model.Blog;

import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolsFragmentTest {

  /**
   * Switches to the Tools tab and waits for the feed's two blogs.
   */
  private static ListView openTools(MainActivity main) throws Exception {
    main.switchToTools();
    shadowOf(Looper.getMainLooper()).idle();
    ListView list = ((ToolsFragment) main.getSupportFragmentManager().findFragmentById(android.R.id.content)).getListView();
    Site.waitForRows(list, 2);
    return list;
  }

  @Test
  public void listsTheFeedsBlogsSavesThemAndOpensOne() throws Exception {
    MainActivity main = Site.startApp();
    ListView list = openTools(main);
    assertEquals("Planting tulips", list.getAdapter().getItem(0).toString());
    BlogDataSource bds = new BlogDataSource(main);
    bds.open();
    assertEquals(2, bds.getAll().size());

    ViewBlogActivity blog = Robolectric.buildActivity(ViewBlogActivity.class, Site.tap(list, 0)).setup().get();
    assertEquals("Planting tulips", ((TextView) blog.findViewById(R.id.blogName)).getText().toString());
    TextView content = (TextView) blog.findViewById(R.id.blogContent);
    assertEquals("http://www.plantsite.example/tulips", content.getUrls()[0].getURL());
    Site.waitForBitmap((ImageView) blog.findViewById(R.id.blogImage));

    Site.tapForImageDialog(blog.findViewById(R.id.blogImageContainer), "Planting tulips");
  }

  @Test
  public void blogListActivityListsTheSameFeed() throws Exception {
    Site.startApp();
    BlogListActivity activity = Robolectric.buildActivity(BlogListActivity.class).setup().get();
    Site.waitForRows(activity.getListView(), 2);

    Intent open = Site.tap(activity.getListView(), 1);
    assertEquals(ViewBlogActivity.class.getName(), open.getComponent().getClassName());
    assertEquals("12", open.getStringExtra("blogId"));
  }

  @Test
  @SuppressWarnings("unchecked")
  public void aFailedRefreshKeepsTheBlogsShown() throws Exception {
    MainActivity main = Site.startApp();
    ListView list = openTools(main);

    new DownloadBlogs(main, (ArrayAdapter<Blog>) list.getAdapter()).execute(new URL(ToolsFragment.getUrl() + "/xml/missing"));
    Site.waitForTasks();
    assertEquals(2, list.getAdapter().getCount());
  }
}
