/*
 * Reuses all MyPlantDataSource queries and inserts, redirected to the recentlyscanned table by its
 * name.
 */
package etw.gm.data;

import android.content.Context;

public class RecentlyScannedDataSource extends MyPlantDataSource {

	public RecentlyScannedDataSource(Context context) {
        super(context);
    }
	
	@Override
	public String getTableName() {
		return "recentlyscanned";
	}

}
