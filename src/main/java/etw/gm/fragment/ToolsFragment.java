/*
 * List screen of blog posts read from a local database and shown through BlogAdapter, while
 * DownloadBlogs is started against the server's blog feed with that same adapter. onResume drops
 * the cached list before building a new adapter, so each resume rereads the database, and item
 * clicks index that cached list to open the blog viewer. BlogWrapper holds each row's views, trims
 * post text to a display width and loads thumbnails through a BitmapLoader created in onCreateView
 * and shut down in onDestroy.
 */
package etw.gm.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import etw.gm.DownloadBlogs;
import etw.gm.R;
import etw.gm.ViewBlogActivity;
import etw.gm.data.BlogDataSource;
import etw.gm.model.Blog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.collegelabs.library.bitmaploader.BitmapLoader;
import org.collegelabs.library.bitmaploader.views.AsyncImageView;

public class ToolsFragment extends ListFragment
{
    /**
     * Server base URL, shared through getUrl with BlogWrapper, which prefixes thumbnail paths with
     * it.
     */
    private static String         url             = "http://app.plantsite.example";
    // Blog list
    private List<Blog>            listItems;

    private BitmapLoader          mBitmapLoader;


    public static String getUrl()
    {
        return url;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mBitmapLoader = new BitmapLoader(this.getActivity());
        return inflater.inflate(R.layout.blog_list, container, false);
    }


    /**
     * Lazily loads from the database and caches the result; a null from getBlogs becomes an empty
     * list, so callers never get null. The cache lasts until onResume clears it.
     */
    public List<Blog> getListItems()
    {
        if (this.listItems == null)
        {
            this.listItems = this.getBlogs();
        }

        if (this.listItems == null)
        {
            this.listItems = new ArrayList<Blog>();
        }
        return this.listItems;
    }


    public List<Blog> getBlogs()
    {
        // Opened and closed around the single read, so no connection stays open between calls.
        BlogDataSource bds = new BlogDataSource(this.getActivity());
        bds.open();
        List<Blog> blogs = bds.getAll();
        bds.close();
        return blogs;
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // onDestroy can run without onCreateView having created the loader, hence the null check.
        if (this.mBitmapLoader != null)
        {
            this.mBitmapLoader.shutdownNow();
        }
    }


    @Override
    @SuppressLint("NewApi")
    public void onResume()
    {
        super.onResume();

        Log.e("Annyong", "resuming");

        // Empty leftover blogs from DB
        this.listItems = null;

        if (!getActivity().getActionBar().isShowing())
        {
            getActivity().getActionBar().show();
        }

        // Must come after the cache is cleared: the constructor calls getListItems, which then
        // rereads the database, and the adapter and onListItemClick share that new list.
        BlogAdapter ba = new BlogAdapter();

        // Start the background process that updates content from the website
        try
        {
            new DownloadBlogs(this.getActivity(), ba).execute(new URL(url + "/xml/blog"));
        }
        catch (MalformedURLException e)
        {
            Log.e("Annyong", e.toString());
        }

        this.setListAdapter(ba);
    }


    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        Intent intent = new Intent(v.getContext(), ViewBlogActivity.class);
        // Position indexes the cached list, which is the list the adapter was built on, so it
        // matches the clicked row; the id is sent as a string extra.
        intent.putExtra("blogId", String.valueOf(this.getListItems().get(position).getId()));
        startActivity(intent);
    }

    class BlogAdapter extends ArrayAdapter<Blog>
    {
        BlogAdapter()
        {
            super(ToolsFragment.this.getActivity(), R.layout.list_item, ToolsFragment.this.getListItems());
        }


        /**
         * A new row gets a BlogWrapper stored in its tag, and a recycled row's tag returns its
         * wrapper, so the row's views are looked up only once per row view.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            BlogWrapper wrapper = null;

            if (convertView == null)
            {
                convertView = LayoutInflater.from(ToolsFragment.this.getActivity()).inflate(R.layout.blog_list_item, null);
                wrapper = new BlogWrapper(convertView, ToolsFragment.this.mBitmapLoader);
                convertView.setTag(wrapper);
            }
            else
            {
                wrapper = (BlogWrapper) convertView.getTag();
            }

            wrapper.populateFrom(this.getItem(position));

            return convertView;
        }
    }

    static class BlogWrapper
    {

        private TextView       commonName  = null;
        private TextView       description = null;
        private AsyncImageView imageView   = null;
        private BitmapLoader   bitmapLoader;

        // Characters that count as full width; thin ones count as half
        private static final String NON_THIN = "[^iIl1\\.,']";


        BlogWrapper(View row, BitmapLoader bitmapLoader)
        {
            this.commonName = (TextView) row.findViewById(R.id.blogSearchTitle);
            this.description = (TextView) row.findViewById(R.id.blogSearchDescription);
            this.imageView = (AsyncImageView) row.findViewById(R.id.blogSearchImage);
            this.bitmapLoader = bitmapLoader;
        }


        /**
         * replaceAll leaves only the thin characters, so the result is length minus half the thin
         * count, rounded down by integer division. E.g. "Hill" has 3 thin characters: 4 - 3/2 = 4
         * - 1 = 3.
         */
        private static int textWidth(String str)
        {
            return (str.length() - str.replaceAll(NON_THIN, "").length() / 2);
        }


        /**
         * Returns text unchanged when its width is within max, otherwise cuts at a word boundary
         * and appends "...". In the one-long-word case the width exceeds max, so the text is
         * longer than max - 3 and the substring stays in range.
         */
        public static String ellipsize(String text, int max)
        {
            if (textWidth(text) <= max)
                return text;

            // Start by chopping off at the word before max
            // This is an over-approximation due to thin-characters...
            int end = text.lastIndexOf(' ', max - 3);

            // Just one long word. Chop it off.
            if (end == -1)
                return text.substring(0, max - 3) + "...";

            // Step forward as long as textWidth allows.
            int newEnd = end;
            // Moves forward a word at a time while the next prefix plus "..." is strictly narrower
            // than max. E.g. "aa bb cc dd" with max 8: width 11, the last space at or before index
            // 5 is at 5, "aa bb cc..." has width 11, so the result is "aa bb...".
            do
            {
                end = newEnd;
                newEnd = text.indexOf(' ', end + 1);

                // No more spaces.
                if (newEnd == -1)
                    newEnd = text.length();

            }
            while (textWidth(text.substring(0, newEnd) + "...") < max);

            return text.substring(0, end) + "...";
        }


        TextView getCommonName()
        {
            return (commonName);
        }


        TextView getDescription()
        {
            return (description);
        }


        AsyncImageView getImageView()
        {
            return (imageView);
        }


        /**
         * The placeholder is set before any load, so a recycled row never keeps the previous
         * post's thumbnail; only a non-empty thumbnail path starts a download from the base URL
         * plus that path. Content is converted from HTML to plain text before trimming to width
         * 100.
         */
        void populateFrom(Blog blog)
        {
            this.getCommonName().setText(blog.getTitle());
            this.getDescription().setText(ellipsize(Html.fromHtml(blog.getContent()).toString(), 100));
            this.getImageView().setImageResource(R.drawable.icon_rake_active_image);
            // Asynchronously load full resolution photo from server
            if (blog.getImageThumb().length() > 0)
            {
                String photo = ToolsFragment.getUrl() + blog.getImageThumb();
                this.getImageView().setImageUrl(photo, this.bitmapLoader);
            }
        }
    }
}
