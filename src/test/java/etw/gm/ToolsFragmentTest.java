package etw.gm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import etw.gm.data.BlogDataSource;
import etw.gm.fragment.ToolsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolsFragmentTest {

  @Test
  public void listsTheFeedsBlogsSavesThemAndOpensOne() throws Exception {
    MainActivity main = Site.startApp();
    main.switchToTools();
    shadowOf(Looper.getMainLooper()).idle();
    ToolsFragment tools = (ToolsFragment) main.getSupportFragmentManager().findFragmentById(android.R.id.content);
    ListView list = tools.getListView();
    Site.waitForRows(list, 2);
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
}
