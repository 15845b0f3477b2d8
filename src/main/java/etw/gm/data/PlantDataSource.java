/*
 * Reads plant rows into Plant objects, either from the plant table alone or joined with the
 * myplants or recentlyscanned lists, and filters them by zone or by search terms. Every query
 * selects the columns from getAllColumns, and fromCursor reads them back by position, so the two
 * must keep the same order. Each list method walks its cursor from the first row to past the last
 * and closes it before returning.
 */
package etw.gm.data;

import android.content.Context;
import android.database.Cursor;

import etw.gm.model.Plant;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PlantDataSource extends DataSource<Plant> {
	
	public PlantDataSource(Context context) {
		super(context);
	}

	@Override
	public Plant fromCursor(Cursor cursor) {
		Plant plant = new Plant();
		// Index n is the nth entry of getAllColumns; for example 12 is plant_height, stored as
		// height, and 21 to 24 are the four instruction texts.
		plant.setId(cursor.getLong(0));
		plant.setGenus(cursor.getString(1));
		plant.setSpecies(cursor.getString(2));
		plant.setCommonName(cursor.getString(3));
		plant.setFeatures(cursor.getString(4));
		plant.setUses(cursor.getString(5));
		plant.setPhoto(cursor.getString(6));
		plant.setCategory(cursor.getString(7));
		plant.setSeason(cursor.getString(8));
		plant.setVariety(cursor.getString(9));
		plant.setAvailableColors(cursor.getString(10));
		plant.setBloom_time(cursor.getString(11));
		plant.setHeight(cursor.getString(12));
		plant.setSpace_range(cursor.getString(13));
		plant.setTemp_range(cursor.getString(14));
		plant.setPlant_light(cursor.getString(15));
		plant.setCompanion_plants(cursor.getString(16));
		plant.setHardiness_zone(cursor.getString(17));
		plant.setFeed(cursor.getString(18));
		plant.setWater(cursor.getString(19));
		plant.setSoil(cursor.getString(20));
		
		plant.setPlantingInstructions(cursor.getString(21));
		plant.setWateringInstructions(cursor.getString(22));
		plant.setFertilizingInstructions(cursor.getString(23));
		plant.setPruningInstructions(cursor.getString(24));
		
		return plant;
	}

	@Override
	public String getTableName() {
		return "plant";
	}

	@Override
	public String[] getAllColumns() {
		// The id is written as plant._id because the join queries add myplants or recentlyscanned,
		// which also have an _id column, and a bare _id would be ambiguous there.
		String[] allColumns = { "plant._id", "genus", "species", "common_name", "features", "uses", "photo", "category", "season",
				"variety", "available_colors", "bloom_time", "plant_height", "plant_space", 
				"temperature", "plant_light", "companion_plants", "hardiness_zone", "feed", "water", "soil",
				"planting_instructions", "watering_instructions", 
				"fertilizing_instructions", "pruning_instructions" };
		return allColumns;
	}

	@Override
	public String getOrderBy() {
		return "common_name";
	}
	
	public List<Plant> getMyPlants() {
        List<Plant> items = new ArrayList<Plant>();

        // Only plants with a matching myplants row are returned, highest myplants row id first; a
        // plant listed twice there would appear twice.
        Cursor cursor = getDatabase().query("plant JOIN myplants ON (plant._id = myplants.plant_id)", getAllColumns(),
                null, null, null, null,
                "myplants._id DESC");
        // On an empty result moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Plant item = fromCursor(cursor);
            items.add(item);
            cursor.moveToNext();
        }

        cursor.close();

        return items;
    }
	
	public List<Plant> getRecentlyScannedPlants() {
		List<Plant> items = new ArrayList<Plant>();

        // Same join as getMyPlants, against recentlyscanned and ordered by its row id.
        Cursor cursor = getDatabase().query("plant JOIN recentlyscanned ON (plant._id = recentlyscanned.plant_id)", getAllColumns(),
                null, null, null, null,
                "recentlyscanned._id DESC");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Plant item = fromCursor(cursor);
            items.add(item);
            cursor.moveToNext();
        }

        cursor.close();

        return items;
	}
	
	public List<Plant> getByZone(String zone) {
        List<Plant> items = new ArrayList<Plant>();

        // Exact string match on hardiness_zone, sorted by common name.
        Cursor cursor = getDatabase().query(getTableName(), getAllColumns(),
                "hardiness_zone = ?", new String[] { zone }, null, null, getOrderBy());
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Plant item = fromCursor(cursor);
            items.add(item);
            cursor.moveToNext();
        }

        cursor.close();

        return items;
    }

	/**
	 * Each non-empty filter is joined with AND, and the % on both sides makes each a substring
	 * test; with no filters the selection is empty and every plant is returned. For example,
	 * commonName " rose " becomes "%rose%", bound four times to match common name, species, genus
	 * or variety.
	 */
	public List<Plant> search(String commonName, String category, String season) {
		List<Plant> plants = new ArrayList<Plant>();
		List<String> where = new ArrayList<String>();
		List<String> values = new ArrayList<String>();

		if (commonName != null && commonName.length() > 0) {
			String cn = "%" + commonName.trim() + "%";
			where.add("(common_name LIKE ? OR species LIKE ? OR genus LIKE ? OR  variety LIKE ?)");
			values.add(cn);
			values.add(cn);
			values.add(cn);
			values.add(cn);
		}

		if (category != null && category.length() > 0) {
			String cat = "%" + category.trim() + "%";
			where.add("category LIKE ?");
			values.add(cat);
		}

		if (season != null && season.length() > 0) {
			where.add("season LIKE ?");
			// Unlike the other two terms, season is not trimmed before it is wrapped in %.
			values.add("%" + season + "%");
		}

		Cursor cursor = getDatabase().query(
				getTableName(),
				getAllColumns(),
				StringUtils.join(where, " AND "),
				values.toArray(new String[values.size()]),
				null,
				null,
				getOrderBy()
		);

		cursor.moveToFirst();
		while(!cursor.isAfterLast()) {
			plants.add(fromCursor(cursor));
			cursor.moveToNext();
		}

		cursor.close();

		return plants;
	}

}
