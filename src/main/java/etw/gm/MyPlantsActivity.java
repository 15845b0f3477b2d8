/*
 * Lists the plants the data source returns from getMyPlants, using the shared plant list screen
 * with its own layout.
 */
package etw.gm;

import etw.gm.data.PlantDataSource;
import etw.gm.model.Plant;

import java.util.List;

public class MyPlantsActivity extends PlantListActivity {

  @Override
  public int getLayoutId() {
    return R.layout.my_plants;
  }

  @Override
  public List<Plant> getPlants() {
    PlantDataSource pds = new PlantDataSource(getApplicationContext());

    pds.open();
    List<Plant> plants = pds.getMyPlants();
    pds.close();

    return plants;
  }
}
