/*
 * Opens backup.db through SQLiteOpenHelper, with the same version number as GardenDatabase.
 * createDataBase creates the file only when checkDataBase finds no file at the database path.
 * onCreate and onUpgrade do nothing, so no tables are created here.
 */
package etw.gm.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.IOException;

public class BackupDatabase extends SQLiteOpenHelper {

	private final String DB_NAME = "backup.db";
	 
	private final Context myContext;
	 
	public BackupDatabase(Context context) {
		// Uses the same version as GardenDatabase, and the empty onUpgrade leaves the schema as it
		// is when that version changes.
		super(context, "backup.db", null, GardenDatabase.DB_VERSION);
		 
		this.myContext = context;
		this.SECOND_DB_PATH = context.getDatabasePath(DB_NAME).toString();
	}
	 
	private String SECOND_DB_PATH;
		
		/**
		 * Creates an empty database if it does not exist yet.
		 * */
		public void createDataBase() throws IOException{
	 
			boolean dbExist = checkDataBase();
			
			if(!dbExist){
				
				// Getting a writable database creates the file, and close releases that
				// connection.
				this.getWritableDatabase();
				this.close();
				
			}
	 
		}
	 
	    public boolean checkDataBase() {
	 
	        File dbFile = new File(SECOND_DB_PATH);
	      
	        // Only checks that the file exists, not what is inside it.
	        return dbFile.exists();
	    }
	 
		@Override
		public void onCreate(SQLiteDatabase db) {
			
		}
	 
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
		}
		

}
