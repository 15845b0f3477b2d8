/*
 * Maps rows of the blog table in the shared garden database to Blog objects and saves them. save
 * updates a row when a blog with the same id already exists and inserts one otherwise. getAll
 * sorts by title.
 */
package etw.gm.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import etw.gm.model.Blog;

public class BlogDataSource extends DataSource<Blog> {
	public BlogDataSource(Context context) {
		super(context);
	}

	@Override
	public Blog fromCursor(Cursor cursor) {
		Blog blog = new Blog();

		// Indexes 0 to 7 follow the column order that getAllColumns returns.
		blog.setId( cursor.getLong(0));
		blog.setTitle( cursor.getString(1));
		blog.setCategory( cursor.getString(2));
		blog.setContent( cursor.getString(3));
		blog.setAuthor( cursor.getString(4));
		blog.setDate( cursor.getString(5));
		blog.setImage( cursor.getString(6));
		blog.setImageThumb( cursor.getString(7));
		
		return blog;
	}

	@Override
	public String getTableName() {
		return "blog";
	}

	@Override
	public String[] getAllColumns() {
		return new String[]{"_id", "title", "category", "content", "author", "date", "image", "imageThumb"};
	}
	
	public boolean save(Blog blog) {
	    
	    ContentValues cv = new ContentValues();   
	    cv.put("_id", blog.getId()); 
	    cv.put("title", blog.getTitle());
	    cv.put("category", blog.getCategory());
	    cv.put("content", blog.getContent());
	    cv.put("author", blog.getAuthor());
	    cv.put("date", blog.getDate());
	    cv.put("image", blog.getImage());
	    cv.put("imageThumb", blog.getImageThumb());
	    
	    // A lookup by id picks the path: if the id is found, that row's columns are overwritten,
	    // and if not, a new row is inserted with the given id.
	    if (getById(blog.getId()) == null) {
	    	getDatabase().insert(getTableName(), "hello", cv);
	    } else {
	    	getDatabase().update(getTableName(), cv, "_id = ?", new String[]{String.valueOf(blog.getId())});
	    }
	    // Returns true on both the insert and the update path.
	    return true;
	  }
	
	@Override
	public String getOrderBy() {
		return "title";
	}
	
}
