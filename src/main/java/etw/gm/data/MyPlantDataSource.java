/*
 * Maps rows of a two-column table, a row id and a plant id, to MyPlant objects through the
 * DataSource base class, and adds, finds or removes entries by plant id.
 */
package etw.gm.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import etw.gm.model.MyPlant;

public class MyPlantDataSource extends DataSource<MyPlant> {
	
	public MyPlantDataSource(Context context) {
		super(context);
	}

	@Override
	public MyPlant fromCursor(Cursor cursor) {
		// Columns are read by position, so index 0 and 1 must stay in the order that getAllColumns
		// gives.
		MyPlant myPlant = new MyPlant();
		myPlant.setId(cursor.getLong(0));
		myPlant.setPlantId(cursor.getLong(1));
		return myPlant;
	}

	@Override
	public String getTableName() {
		return "myplants";
	}

	@Override
	public String[] getAllColumns() {
		String[] allColumns = { "_id", "plant_id" };
		return allColumns;
	}

	@Override
	public String getOrderBy() {
		return "plant_id";
	}
	
	public long addPlant(long plantId) {
		// Any earlier row for the same plant id is deleted first, so this method keeps at most one
		// row per plant, and re-adding a plant replaces its old row with a newly inserted one.
		removeByPlantId(plantId);
		ContentValues cv = new ContentValues();
		cv.put("plant_id", plantId);
		
		getDatabase().beginTransaction();
		// The result is the inserted row id, or -1 if SQLite rejects the insert.
		long newRowId = getDatabase().insert(getTableName(), null, cv);
		getDatabase().setTransactionSuccessful();
		getDatabase().endTransaction();
		return newRowId;
	}
	
	public MyPlant findByPlantId(String plantId) {
		Cursor cursor = getDatabase().query(getTableName(), getAllColumns(),
				"plant_id = ?", new String[] { plantId }, null, null, null);
		MyPlant item = null;
		// Only the first matching row is used; when there is none, null is returned.
		if (cursor.moveToFirst()) {
			item = fromCursor(cursor);
		}

		cursor.close();

		return item;
	}
	
	public MyPlant findByPlantId(long plantId) {
		return findByPlantId(String.valueOf(plantId));
	}
	
	public void removeByPlantId(String plantId) {
		getDatabase().delete(getTableName(), "plant_id = ?", new String[] { plantId });
	}
	
	public void removeByPlantId(long plantId) {
		removeByPlantId(String.valueOf(plantId));
	}

}
