package etw.gm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewPlantActivityTest {

  private static String text(ViewPlantActivity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  private static ViewPlantActivity openFromList(PlantListActivity list, int position) {
    return Robolectric.buildActivity(ViewPlantActivity.class, Site.tap(list.getListView(), position)).setup().get();
  }

  @Test
  public void showsEveryFieldAndThePhotoWhoseTapOpensTheLargeOne() throws Exception {
    Site.startApp();
    Intent search = new Intent().putExtra("name", "tomato");
    PlantResultsActivity results = Robolectric.buildActivity(PlantResultsActivity.class, search).setup().get();
    ViewPlantActivity activity = openFromList(results, 0);

    assertEquals("Tomato", text(activity, R.id.plantCommonName));
    assertEquals("Lycopersicum", text(activity, R.id.plantSpecies));
    assertEquals("Solanum", text(activity, R.id.plantGenus));
    assertEquals("Juicy red fruit on vigorous vines.", text(activity, R.id.plantFeatures));
    assertEquals("Salads, sauces and canning.", text(activity, R.id.plantUsage));
    assertEquals("Red", text(activity, R.id.availableColors));
    assertEquals("Midsummer", text(activity, R.id.bloomTime));
    assertEquals("4-6 ft", text(activity, R.id.heightRange));
    assertEquals("24-36 in", text(activity, R.id.spaceRange));
    assertEquals("60-85 F", text(activity, R.id.tempRange));
    assertEquals("Full sun", text(activity, R.id.plantLight));
    assertEquals("Basil, marigold", text(activity, R.id.compPlants));
    assertEquals("7", text(activity, R.id.hardZone));
    assertEquals("Balanced feed every two weeks", text(activity, R.id.plantFeed));
    assertEquals("1-2 in a week", text(activity, R.id.plantWatering));
    assertEquals("Rich, well-drained", text(activity, R.id.plantSoil));
    assertEquals("Set out after the last frost, burying the stem deep.", text(activity, R.id.plantingInstructions));
    assertEquals("Water deeply at the base.", text(activity, R.id.wateringInstructions));
    assertEquals("Feed when the first fruit sets.", text(activity, R.id.fertilizingInstructions));
    assertEquals("Pinch out suckers below the first flower cluster.", text(activity, R.id.pruningInstructions));

    ImageView photo = (ImageView) activity.findViewById(R.id.plantImageContainer);
    Site.waitForBitmap(photo);
    Site.tapForImageDialog(photo, "Tomato");
  }

  @Test
  public void addButtonTogglesMyGardenWhichListsNewestFirst() throws Exception {
    Site.startApp();
    ViewPlantActivity tomato = Robolectric.buildActivity(ViewPlantActivity.class, new Intent().putExtra("plantId", "1")).setup().get();
    ImageView button = (ImageView) tomato.findViewById(R.id.addToMyPlantsButton);
    assertEquals(R.drawable.button_add_to_my_garden_tall, shadowOf(button.getDrawable()).getCreatedFromResId());

    button.performClick();
    assertEquals(R.drawable.button_remove_from_my_garden_tall, shadowOf(button.getDrawable()).getCreatedFromResId());
    ViewPlantActivity marigold = Robolectric.buildActivity(ViewPlantActivity.class, new Intent().putExtra("plantId", "5")).setup().get();
    marigold.findViewById(R.id.addToMyPlantsButton).performClick();

    MyPlantsActivity myPlants = Robolectric.buildActivity(MyPlantsActivity.class).setup().get();
    assertEquals(2, myPlants.getListView().getAdapter().getCount());
    assertEquals("Marigold", myPlants.getListView().getAdapter().getItem(0).toString());
    assertEquals("Tomato", myPlants.getListView().getAdapter().getItem(1).toString());

    button.performClick();
    assertEquals(R.drawable.button_add_to_my_garden_tall, shadowOf(button.getDrawable()).getCreatedFromResId());
    myPlants = Robolectric.buildActivity(MyPlantsActivity.class).setup().get();
    assertEquals(1, myPlants.getListView().getAdapter().getCount());
    assertNotNull(openFromList(myPlants, 0));
  }
}
