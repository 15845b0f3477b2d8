package etw.gm.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

/**
 * Ships a prebuilt database from the app's assets and opens it by path, so onCreate builds no
 * schema.
 */
public class GardenDatabase extends SQLiteOpenHelper {

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade, which replaces the file with a
	 * fresh copy from assets.
	 */
	public static int DB_VERSION = 2;
	// The Android's default system path of your application database.
	public static String DB_PATH = "/data/data/etw.gm/databases/";
	public static String DB_NAME = "GardenMobile.db";
	/**
	 * Static, so every instance shares the handle opened by openDataBase; close() and
	 * deleteDatabase() close this shared handle.
	 */
	private static SQLiteDatabase myDataBase;
	private final Context myContext;
	// Set by onUpgrade, whose connection stays on the file it replaced.
	private boolean upgraded;

	/**
	 * Constructor Takes and keeps a reference of the passed context in order to
	 * access to the application assets and resources.
	 * 
	 * @param context
	 */
	@SuppressLint("NewApi")
	public GardenDatabase(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.myContext = context;
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}

	public void deleteDatabase() {
		try {
			myDataBase.close();
		} catch (Exception e) {
		}
		myContext.deleteDatabase(DB_NAME);
	}

	/**
	 * Creates a empty database on the system and rewrites it with your own
	 * database.
	 * */
	public void createDataBase() throws IOException {

		// The copy runs only when the file cannot be opened as a database, so user changes survive
		// later launches.
		boolean dbExist = checkDataBase();

		if (!dbExist) {

			// By calling this method and empty database will be created into
			// the default system path
			// of your application so we are gonna be able to overwrite that
			// database with our database.
			this.getWritableDatabase();

			try {

				copyDataBase();

			} catch (IOException e) {

				throw new Error(e.fillInStackTrace());
			}
		}

	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {

		SQLiteDatabase checkDB = null;

		try {
			String myPath = DB_PATH + DB_NAME;
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);

		} catch (SQLiteException e) {
			// database does't exist yet.;
		}

		if (checkDB != null) {

			checkDB.close();

		}

		// True only if SQLite could open the file; a file that is present but unreadable counts as
		// missing.
		return checkDB != null;
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. The database is stored as numbered parts (1.db, 2.db, ...)
	 * which are appended in order until the first missing part.
	 */
	private void copyDataBase() throws IOException {

		String outFileName = DB_PATH + DB_NAME;

		AssetManager am = myContext.getAssets();
		// FileOutputStream truncates the empty database that getWritableDatabase just created, so
		// the appended parts replace it completely.
		OutputStream os = new FileOutputStream(outFileName);
		byte[] b = new byte[1024];

		String[] files = am.list("");
		// binarySearch needs a sorted array, so the listing is sorted first.
		Arrays.sort(files);
		// Parts 1.db to 9.db are tried in order, and the loop stops at the first missing number.
		// With assets 1.db, 2.db and 4.db, only 1.db and 2.db are joined.
		for (int i = 1; i < 10; i++) {
			String fn = String.format("%d.db", i);
			if (Arrays.binarySearch(files, fn) < 0)
				break;

			InputStream is = am.open(fn);

			while (true) {
				int r = is.read(b);
				if (r == -1)
					break;
				os.write(b, 0, r);
			}

			is.close(); // Point to the next InputStream...
		}
		os.close();

	}

	private void copyDataBase(int hi) throws IOException {

		// Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(DB_NAME);
		GZIPInputStream zis = new GZIPInputStream(new BufferedInputStream(
				myInput));

		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME;

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		while ((length = zis.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
			Log.e("Annyong", "buffer");
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		zis.close();
		myInput.close();
	}

	public void openDataBase() throws SQLException {

		// Open the database
		String myPath = DB_PATH + DB_NAME;
		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);
		if (myDataBase.isReadOnly()) {
		}

	}

	@Override
	public synchronized void close() {

		// Null until openDataBase has run.
		if (myDataBase != null)
			myDataBase.close();

		super.close();

	}

	/**
	 * After onUpgrade has replaced the file, the connection is opened again on the new file.
	 */
	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		SQLiteDatabase db = super.getWritableDatabase();
		if (upgraded) {
			upgraded = false;
			super.close();
			db = super.getWritableDatabase();
		}
		return db;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	@SuppressLint("NewApi")
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			// The current file is copied to backup.db before it is deleted, so the old data still
			// exists after the fresh copy from assets.
			backupDatabase();
			deleteDatabase();
			copyDataBase();
			upgraded = true;
		} catch (Exception e)
		{
		}
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}


	@SuppressLint("NewApi")
	public void backupDatabase() {
		try {

			String inFileName = DB_PATH + DB_NAME;
			String outFileName = DB_PATH + "backup.db";


			File dbFile = new File(inFileName);
			FileInputStream fis = new FileInputStream(dbFile);

			// Open the empty db as the output stream
			OutputStream output = new FileOutputStream(outFileName);

			// transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			while ((length = fis.read(buffer)) > 0) {
				output.write(buffer, 0, length);
			}

			// Close the streams
			output.flush();
			output.close();
			fis.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
