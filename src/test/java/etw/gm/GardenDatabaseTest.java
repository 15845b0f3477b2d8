package etw.gm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListAdapter;

import etw.gm.data.MyPlantDataSource;
import etw.gm.data.PlantDataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GardenDatabaseTest {

  /**
   * Puts the shipped database at version 1 in place, with plants 3 and 6 in My Garden and plant 1
   * deleted.
   */
  private static void placeOlderDatabase(Context app) throws Exception {
    File file = app.getDatabasePath("GardenMobile.db");
    file.getParentFile().mkdirs();
    InputStream shipped = app.getAssets().open("1.db");
    Files.copy(shipped, file.toPath());
    shipped.close();
    SQLiteDatabase old = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    old.setVersion(1);
    for (long plantId : new long[] {3, 6}) {
      ContentValues row = new ContentValues();
      row.put("plant_id", plantId);
      old.insert("myplants", null, row);
    }
    old.execSQL("DELETE FROM plant WHERE _id = 1");
    old.close();
  }

  @Test
  public void upgradeReplacesAnOlderDatabaseAndKeepsItsMyGarden() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    placeOlderDatabase(app);

    Site.startApp();

    ListAdapter myPlants = Robolectric.buildActivity(MyPlantsActivity.class).setup().get().getListView().getAdapter();
    assertEquals(2, myPlants.getCount());
    assertEquals("Boxwood", myPlants.getItem(0).toString());
    assertEquals("Lavender", myPlants.getItem(1).toString());
    PlantDataSource pds = new PlantDataSource(app);
    pds.open();
    assertEquals("Tomato", pds.getById(1).toString());
    assertFalse(app.getDatabasePath("backup.db").exists());
  }

  @Test
  public void theSourceWhoseOpenRanTheUpgradeWritesToTheNewFile() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    placeOlderDatabase(app);

    MyPlantDataSource upgrading = new MyPlantDataSource(app);
    upgrading.open();
    upgrading.addPlant(5);

    MyPlantDataSource later = new MyPlantDataSource(app);
    later.open();
    assertEquals(1, later.getAll().size());
  }
}
