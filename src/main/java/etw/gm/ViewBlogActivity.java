/*
 * Shows one blog post chosen by the "blogId" extra: onCreate loads the post from the blog data
 * source, then onCreateView fills in the image, title and HTML content. Tapping the image
 * container opens a dialog with the same image in a larger view. The bitmap loader created in
 * onCreate serves both images and is shut down in onDestroy.
 */
package etw.gm;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;

import etw.gm.data.BlogDataSource;
import etw.gm.model.Blog;

import org.collegelabs.library.bitmaploader.BitmapLoader;
import org.collegelabs.library.bitmaploader.views.AsyncImageView;

public class ViewBlogActivity extends SherlockActivity {

  private BitmapLoader bitmapLoader;
  private Blog blog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);

    setContentView(R.layout.blog_view);

    String blogId = getIntent().getStringExtra("blogId");

    BlogDataSource bds = new BlogDataSource(this);
    bds.open();
    // onCreateView reads the post's fields, so this lookup must find the post.
    blog = bds.getById(blogId);
    bds.close();

    // The loader must exist before onCreateView, which starts the image load with it.
    bitmapLoader = new BitmapLoader(this);

    onCreateView();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy(); // must call
    if (bitmapLoader != null) {
      bitmapLoader.shutdownNow();
    }
  }

  public void onCreateView() {

    String photoDir = RecipeListActivity.getUrl();

    AsyncImageView image = (AsyncImageView) findViewById(R.id.blogImage);
    // The stored image path is appended directly to the shared host from RecipeListActivity.
    image.setImageUrl(photoDir + blog.getImage(), bitmapLoader, this);

    Log.e("Annyong", photoDir + blog.getImage());

    TextView name = (TextView) findViewById(R.id.blogName);
    name.setText(blog.getTitle());

    TextView content = (TextView) findViewById(R.id.blogContent);
    // Html.fromHtml turns the stored markup into styled text, and LinkMovementMethod makes its
    // links tappable.
    content.setText(Html.fromHtml(blog.getContent()));
    content.setMovementMethod(LinkMovementMethod.getInstance());

    LinearLayout ll = (LinearLayout) findViewById(R.id.blogImageContainer);

    ll.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Each tap builds a new dialog that closes on an outside touch and uses the post's
        // toString as its title.
        final Dialog dialog = new Dialog(ViewBlogActivity.this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.image_view);
        dialog.setTitle(blog.toString());

        AsyncImageView image = (AsyncImageView) dialog.findViewById(R.id.plantImageLarge);
        // Loads the same URL again into the dialog's larger image view through the shared loader.
        image.setImageUrl(RecipeListActivity.getUrl() + blog.getImage(), bitmapLoader, ViewBlogActivity.this);

        dialog.show();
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

  @Override
  protected void onStart() {
    super.onStart();
    EasyTracker.getInstance().activityStart(this);
  }

  @Override
  public void onStop() {
    super.onStop();

    EasyTracker.getInstance().activityStop(this);
  }
}
