/*
 * Lists the plants whose zone matches the "zone" intent extra, using PlantListActivity for the
 * list and this screen's own layout. The header shows the zone, for example "ZONE 7".
 */
package etw.gm;

import android.os.Bundle;
import android.widget.TextView;

import etw.gm.data.PlantDataSource;
import etw.gm.model.Plant;

import java.util.List;

public class ZoneResultsActivity extends PlantListActivity { 


	String zone = "";
	String zip = "";
	
	@Override
	public List<Plant> getPlants() {
		PlantDataSource pds = new PlantDataSource(getBaseContext()); 
		pds.open();
		// zone is set only after super.onCreate returns, so any call made before then queries with
		// "".
		List<Plant> plants = pds.getByZone(this.zone);
		pds.close();
		
		return plants;
	}
	
	@Override 
	public int getLayoutId() {
		return R.layout.zone_results; 
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		zone  = this.getIntent().getStringExtra("zone");
		zip   = this.getIntent().getStringExtra("zip");
		
		TextView zoneResultsZone = (TextView) this.findViewById(R.id.zoneResultsZone);
		zoneResultsZone.setText("ZONE " + zone);

	}
}
