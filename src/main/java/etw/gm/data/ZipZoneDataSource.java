/*
 * Looks up hardiness zones by zip code: each row of the zipzone table becomes a ZipZone holding
 * integer zip and zone values.
 */
package etw.gm.data;

import android.content.Context;
import android.database.Cursor;

import etw.gm.model.ZipZone;

public class ZipZoneDataSource extends DataSource<ZipZone> {
	
	public ZipZoneDataSource(Context context) {
		super(context);
	}

	@Override
	public ZipZone fromCursor(Cursor cursor) {
		ZipZone zipZone = new ZipZone();
		zipZone.setId(cursor.getLong(0));
		zipZone.setZip(cursor.getInt(1));
		zipZone.setZone(cursor.getInt(2));
		return zipZone;
	}

	@Override
	public String getTableName() {
		return "zipzone";
	}

	@Override
	public String[] getAllColumns() {
		String[] allColumns = { "_id", "zip", "zone" };
		return allColumns;
	}

	@Override
	public String getOrderBy() {
		return "zip";
	}
	
	public ZipZone findByZip(String zip) {
		// The zip is bound as a text argument; only the first matching row is returned, or null
		// when none matches.
		Cursor cursor = getDatabase().query(getTableName(), getAllColumns(),
				"zip = ?", new String[] { zip }, null, null, null);
		ZipZone item = null;
		if (cursor.moveToFirst()) {
			item = fromCursor(cursor);
		}

		cursor.close();

		return item;
	}

}
