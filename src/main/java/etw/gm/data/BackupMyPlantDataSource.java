/*
 * Reads and writes saved-plant rows, each a row id and a plant_id, in the myplants table of
 * backup.db. There are long and String forms of the lookup and the removal, and the long forms
 * convert the id and delegate. addPlant deletes before it inserts, so a plant id appears at most
 * once.
 */
package etw.gm.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import etw.gm.model.MyPlant;

public class BackupMyPlantDataSource extends BackupDataSource<MyPlant> { 
	
	public BackupMyPlantDataSource(Context context) {
		super(context);
	}


	@Override
	public MyPlant fromCursor(Cursor cursor) {

		MyPlant plant = new MyPlant();
		// Positions 0 and 1 match the order in getAllColumns.
		plant.setId(cursor.getLong(0));
		plant.setPlantId(cursor.getLong(1));
		
		return plant; 
	}

	@Override
	public String getTableName() {
		return "myplants";
	}

	@Override
	public String[] getAllColumns() {
		
		return new String[]{"_id", "plant_id"};
	}
	
	@Override
	public String getOrderBy() {
		return "plant_id";
	}

	// Removes any existing entry for the plant before inserting it.
	public long addPlant(long plantId) {
		
		removeByPlantId(plantId);
		
		ContentValues v = new ContentValues();
		
		v.put("plant_id", plantId);
		
		// Returns the new row id, or -1 if SQLite rejects the insert.
		return getDatabase().insert(getTableName(), null, v);
	}
	 
	
	public MyPlant findByPlantId (String plantId) {
		// Only the first matching row is mapped, and null is returned when there is none.
		Cursor c = getDatabase().query(getTableName(), getAllColumns(), "plant_id = ?", new String[]{plantId}, null, null, null);
		MyPlant plant = null;
		
		if (c.moveToFirst()) { 
			plant = fromCursor(c);
		}
		
		c.close();
		
		return plant;
	}
	
	public MyPlant findByPlantId(long plantId) {
		return findByPlantId(String.valueOf(plantId));
	}
	
	public void removeByPlantId(String plantId) {
		getDatabase().delete(getTableName(), "plant_id = ?", new String[]{plantId});
	}
	
	public void removeByPlantId(long plantId) {
		removeByPlantId(String.valueOf(plantId));
	}

}
