package etw.gm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Spinner;

import etw.gm.data.PlantDataSource;
import etw.gm.model.Plant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlantFragmentTest {

  private static List<String> names(List<Plant> plants) {
    List<String> names = new ArrayList<String>();
    for (Plant plant : plants) {
      names.add(plant.toString());
    }
    return names;
  }

  @Test
  public void formListsTheMatchingPlantsAndAnEmptyFormListsAll() throws Exception {
    MainActivity main = Site.startApp();
    main.switchToPlants();
    shadowOf(Looper.getMainLooper()).idle();

    ((EditText) main.findViewById(R.id.findPlantName)).setText("Tomato");
    main.findViewById(R.id.plantSearch).performClick();
    Intent search = shadowOf(main).getNextStartedActivity();
    PlantResultsActivity results = Robolectric.buildActivity(PlantResultsActivity.class, search).setup().get();
    ListAdapter list = results.getListView().getAdapter();
    assertEquals(1, list.getCount());
    assertEquals("Tomato", list.getItem(0).toString());

    ((EditText) main.findViewById(R.id.findPlantName)).setText("");
    main.findViewById(R.id.plantSearch).performClick();
    results = Robolectric.buildActivity(PlantResultsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    assertEquals(7, results.getListView().getAdapter().getCount());
  }

  @Test
  public void searchMatchesEveryNameColumnAndTheChosenCategoryAndSeason() throws Exception {
    MainActivity main = Site.startApp();
    main.switchToPlants();
    shadowOf(Looper.getMainLooper()).idle();
    // The spinners offer the database's own values.
    Spinner category = (Spinner) main.findViewById(R.id.findPlantCategory);
    Spinner season = (Spinner) main.findViewById(R.id.findPlantSeason);
    assertEquals("Annual", category.getItemAtPosition(1));
    assertEquals("Fall", season.getItemAtPosition(3));

    PlantDataSource pds = new PlantDataSource(main);
    pds.open();
    assertEquals(Arrays.asList("Basil"), names(pds.search(" basilicum ", "", "")));
    assertEquals(Arrays.asList("Lavender"), names(pds.search("lavandula", null, null)));
    assertEquals(Arrays.asList("Boxwood"), names(pds.search("green velvet", "", "")));
    assertEquals(Arrays.asList("Marigold", "Pansy"), names(pds.search("", "Annual", "")));
    assertEquals(Arrays.asList("Pansy"), names(pds.search("", "Annual", "Fall")));
    assertEquals(Arrays.asList(), names(pds.search("Tomato", "Herb", "")));
  }
}
