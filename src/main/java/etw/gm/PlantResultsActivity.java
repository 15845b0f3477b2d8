/*
 * Shows plant search results by passing the launching intent's "name", "category" and "season"
 * extras to the data source's search. The shared list screen displays the result.
 */
package etw.gm;

import etw.gm.data.PlantDataSource;
import etw.gm.model.Plant;

import java.util.List;

public class PlantResultsActivity extends PlantListActivity {

  public int getLayoutId() {
    return R.layout.find_plant_results;
  }

  public List<Plant> getPlants() {
    String name = getIntent().getStringExtra("name");
    String category = getIntent().getStringExtra("category");
    String season = getIntent().getStringExtra("season");

    PlantDataSource pds = new PlantDataSource(getBaseContext());

    pds.open();
    List<Plant> plants = pds.search(name, category, season);
    pds.close();
    return plants;
  }
}
