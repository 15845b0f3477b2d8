/*
 * Gives a generic base for reading typed rows from the garden database, with subclasses supplying
 * the table, columns, sort order and row mapping. The helper and database handle are static and
 * shared by every subclass. Each open call builds a new GardenDatabase helper and replaces the
 * shared handle with its writable database.
 */
package etw.gm.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSource<T> { 
	
	private static GardenDatabase dbHelper;
	private static SQLiteDatabase database;
	private Context context;
	
	public DataSource(Context c) {
		context = c;
	}
	

	public static synchronized GardenDatabase getHelper(Context context) {
  	    // Replaces the stored helper on every call instead of reusing it.
  	    dbHelper = new GardenDatabase(context);
	    
  	    return dbHelper;
	  }
	
	public void open() throws SQLException {
	    database = getHelper(context).getWritableDatabase();
	}

	/**
	 * Does nothing, so the handle stays in place until the next open replaces it.
	 */
	public void close() {
	}
	
	public SQLiteDatabase getDatabase() {
		return database;
	}
	
	
	public abstract String getTableName();
	
	public abstract String[] getAllColumns();
	
	public abstract String getOrderBy();
	
	public abstract T fromCursor(Cursor c);
	
	public T getById(long id) {
		return getById(String.valueOf(id));
	}
	
	public T getById(String id) {
		T returnValue = null;
	    // The id is bound as a parameter, and only the first matching row is mapped.
	    Cursor cursor = getDatabase().query(getTableName(), getAllColumns(), "_id = ?", new String[]{id}, null, null, null);

	    if (cursor.moveToFirst()) {
	    	returnValue = fromCursor(cursor);     
	    }

	    cursor.close();

	    return returnValue;
	}
	
	public List<T> getAll() {
		List<T> items = new ArrayList<T>();

	    Cursor cursor = getDatabase().query(getTableName(), getAllColumns(), null, null, null, null, getOrderBy());
	    
	    // On an empty table isAfterLast is already true, so an empty list is returned.
	    cursor.moveToFirst();
	    while (!cursor.isAfterLast()) {
	      T item = fromCursor(cursor);
	      items.add(item);
	      cursor.moveToNext();
	    }
	    // make sure to close the cursor
	    cursor.close();
	    return items;
	}
}
