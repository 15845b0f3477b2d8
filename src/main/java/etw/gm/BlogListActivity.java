/*
 * Shows blogs in a list, first from the local store and then from a downloaded feed. Each onResume
 * drops the cached list and builds a BlogAdapter whose constructor reloads it through
 * getListItems, then starts DownloadBlogs, which replaces the adapter's contents when the feed
 * arrives. BlogWrapper holds one row's views, shortens the description to about 100 width units
 * and loads the thumbnail through the BitmapLoader that lives from onCreate to onDestroy. A tap
 * opens ViewBlogActivity with the tapped blog's id, read from the same list the adapter shows.
 */
package etw.gm;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;

import etw.gm.data.BlogDataSource;
import etw.gm.model.Blog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.collegelabs.library.bitmaploader.BitmapLoader;
import org.collegelabs.library.bitmaploader.views.AsyncImageView;

public class BlogListActivity extends SherlockListActivity {

	/**
	 * Base for both the feed address (base plus "/xml/blog") and each thumbnail address (base plus
	 * the blog's thumbnail path).
	 */
	private static String url = "http://feeds.example";
	private List<Blog> listItems;

	private BitmapLoader mBitmapLoader;

    public static String getUrl() {
        return url;
    }

    /**
     * Lazily loads the list from the local store; if the store returns null the list becomes
     * empty, so callers never get null. Setting listItems to null forces a reload on the next
     * call.
     */
    public List<Blog> getListItems(){
    	if (listItems == null)
    		listItems = getBlogs();
    	if (listItems == null)
    		listItems = new ArrayList<Blog>();
        return listItems;
    }

    /**
     * Opens the data source, reads every stored blog and closes it before returning, so each call
     * is one full read.
     */
    public List<Blog> getBlogs(){
    	BlogDataSource bds = new BlogDataSource(getBaseContext());
        bds.open();
        List<Blog> blogs = bds.getAll();
        bds.close();
        return blogs;
    }

    public int getLayoutId(){
    	return R.layout.blog_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        this.setSupportProgressBarIndeterminateVisibility(true);

        // Created before any row can be drawn, since each BlogWrapper is handed this loader; it is
        // shut down in onDestroy.
        mBitmapLoader = new BitmapLoader(this);

        setContentView(getLayoutId());
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mBitmapLoader != null) {
            mBitmapLoader.shutdownNow();
        }
    }

	@Override
	protected void onResume() {
		super.onResume();
        Log.e("Annyong", "resuming");
        // Cleared so the adapter built next reloads from the local store, which DownloadBlogs
        // fills as it parses.
        listItems = null;
        // ArrayAdapter keeps the list it is given as its backing store, so the clear and add calls
        // made by DownloadBlogs change the same list that onListItemClick indexes by position.
        BlogAdapter ba = new BlogAdapter();
        try {
			new DownloadBlogs(BlogListActivity.this, ba).execute(new URL(url + "/xml/blog"));
		} catch (MalformedURLException e1) {
        Log.e("Annyong", e1.toString());
		}
        setListAdapter(ba);
	}

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Intent intent = new Intent(v.getContext(), ViewBlogActivity.class);
        // The id is passed as a String under "blogId"; the position matches because the adapter
        // and getListItems share one list.
        intent.putExtra("blogId", String.valueOf(getListItems().get(position).getId()));
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean result = true;
        switch (item.getItemId()) {
        // The home button enabled in onCreate only closes this screen.
        case android.R.id.home:
            finish();
            result = true;
            break;
        default:
        	result = super.onOptionsItemSelected(item);
        }

        return result;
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

    class BlogAdapter extends ArrayAdapter<Blog> {
        BlogAdapter() {
            super(BlogListActivity.this.getApplicationContext(), R.layout.list_item, BlogListActivity.this.getListItems());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BlogWrapper wrapper = null;
            if (convertView == null) {
                // Inflated only when no row is recycled; the wrapper is stored as the view's tag
                // so a recycled row reuses its looked-up views.
                convertView = LayoutInflater.from(BlogListActivity.this.getApplicationContext()).inflate(R.layout.blog_list_item, null);
                wrapper = new BlogWrapper(convertView, mBitmapLoader);
                convertView.setTag(wrapper);
            }
            else
                wrapper = (BlogWrapper) convertView.getTag();
            
            wrapper.populateFrom(getItem(position));
            return (convertView);
        }
    }

    static class BlogWrapper {
    	/**
    	 * Matches any character other than i, I, l, 1, period, comma and apostrophe.
    	 */
    	private static final String NON_THIN = "[^iIl1\\.,']";
        private TextView commonName = null;
        private TextView description = null;
        private AsyncImageView imageView = null;
        private BitmapLoader bitmapLoader;
        
        BlogWrapper(View row, BitmapLoader bitmapLoader) {
            commonName = (TextView) row.findViewById(R.id.blogSearchTitle);
            description = (TextView) row.findViewById(R.id.blogSearchDescription);
            imageView = (AsyncImageView) row.findViewById(R.id.blogSearchImage);
            this.bitmapLoader = bitmapLoader;
        }
        
        /**
         * Counts thin characters as half width: removing the non-thin ones leaves the thin ones,
         * half of which (rounded down) is subtracted from the length. For "Hello" the two l's are
         * thin, so 5 - 1 = 4.
         */
        private static int textWidth(String str) {
            return (str.length() - str.replaceAll(NON_THIN, "").length() / 2);
        }

        /**
         * Cuts at a word boundary and appends "..."; max must be at least 3 for the substring
         * bounds. For ("aaa bbb ccc", 8): width 11 exceeds 8, the last space at or before index 5
         * is at 3, the next cut at 7 would give "aaa bbb..." of width 9, not under 8, so the
         * result is "aaa...".
         */
        public static String ellipsize(String text, int max) {

            if (textWidth(text) <= max)
                return text;

            // Start by chopping off at the word before max
            // This is an over-approximation due to thin-characters...
            int end = text.lastIndexOf(' ', max - 3);

            // Just one long word. Chop it off.
            if (end == -1)
                return text.substring(0, max-3) + "...";

            // Step forward as long as textWidth allows.
            int newEnd = end;
            do {
                end = newEnd;
                newEnd = text.indexOf(' ', end + 1);

                // No more spaces.
                if (newEnd == -1)
                    newEnd = text.length();

            } while (textWidth(text.substring(0, newEnd) + "...") < max);

            return text.substring(0, end) + "...";
        }

        TextView getCommonName() {
            return commonName;
        }
        
        TextView getDescription() {
            return description;
        }

        AsyncImageView getImageView() {
            return imageView;
        }

        void populateFrom(Blog blog) {
            getCommonName().setText(blog.getTitle());

            // Content must be non-null, since ellipsize reads its length.
            getDescription().setText(ellipsize(blog.getContent(), 100));

            // Reset to the placeholder first so a recycled row never keeps the previous blog's
            // picture when this blog has no thumbnail.
            getImageView().setImageResource(R.drawable.icon_rake_active_image);        
            // An empty thumbnail path keeps the placeholder; otherwise the image is loaded
            // asynchronously from base plus path.
            if (blog.getImageThumb().length() > 0) {
                String photo = getUrl() + blog.getImageThumb();
                getImageView().setImageUrl(photo, this.bitmapLoader);
            }
        }
    }
}
