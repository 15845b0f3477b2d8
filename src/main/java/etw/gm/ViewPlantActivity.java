/*
 * Shows one plant's details, found by the "plantId" intent extra, and lets the user add that plant
 * to or remove it from their saved plants. onCreate loads the Plant through PlantDataSource and
 * creates a BitmapLoader, then calls onCreateView, which binds the text fields, the thumbnail and
 * the toggle button, so both fields must be set before that call. The toggle button keeps its mode
 * in its view tag, and checkAddButton refreshes that tag from MyPlantDataSource after every click.
 * onDestroy shuts the loader down, and onStart/onStop report the screen to EasyTracker.
 */
package etw.gm;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;

import etw.gm.data.MyPlantDataSource;
import etw.gm.data.PlantDataSource;
import etw.gm.model.Plant;

import org.collegelabs.library.bitmaploader.BitmapLoader;
import org.collegelabs.library.bitmaploader.views.AsyncImageView;

public class ViewPlantActivity extends SherlockActivity {

    /**
     * Loaded once in onCreate; every binding step and both click listeners dereference it.
     */
    private Plant plant;
    private ImageButton addToMyPlantsButton;
    /**
     * Shared by the thumbnail and the full-size dialog image, and shut down in onDestroy.
     */
    private BitmapLoader bitmapLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Up arrow enabled here is handled in onOptionsItemSelected, which finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The layout must be in place before onCreateView, because every findViewById there looks
        // it up.
        this.setContentView(R.layout.plant_view_rebuilt);
         
        String plantId = this.getIntent().getStringExtra("plantId");
        
        PlantDataSource pds = new PlantDataSource(this);
        pds.open();
        
        plant = pds.getById(plantId);
        
        // The plant is read once, so later changes to its row do not show until the activity is
        // created again.
        pds.close();

        this.bitmapLoader = new BitmapLoader(this);
        onCreateView();        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips shutdown when no loader was ever created.
        if (bitmapLoader != null) {
            bitmapLoader.shutdownNow();
        }
    }

    // The button's tag is true when a click adds the plant, false when it removes it.
    private void checkAddButton() {

        // Sets the tag to true when no saved entry has this plant's id and to false when one does,
        // and shows the matching add or remove image.
        MyPlantDataSource mpds = new MyPlantDataSource(this);
        mpds.open();
        
        if (mpds.findByPlantId(plant.getId()) == null) {
            addToMyPlantsButton.setTag(true);
            addToMyPlantsButton.setImageDrawable(getResources().getDrawable(R.drawable.button_add_to_my_garden_tall));
        }
        else {
            addToMyPlantsButton.setTag(false);
            addToMyPlantsButton.setImageDrawable(getResources().getDrawable(R.drawable.button_remove_from_my_garden_tall));
            
        }
        
        mpds.close();
    }
    
    public void onCreateView() {
        // Base for the thumbnail; the full-size click handler declares its own base under the same
        // name.
        String photoDir = "http://www.garden-app.example/uploads/thumbs/2011/10/";

        addToMyPlantsButton = (ImageButton) findViewById(R.id.addToMyPlantsButton);
        addToMyPlantsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyPlantDataSource mpds = new MyPlantDataSource(ViewPlantActivity.this);
                mpds.open();
                
                // Relies on checkAddButton having set the tag, which the call below the listener
                // does before any click can happen.
                if ((Boolean) addToMyPlantsButton.getTag()) {
                    mpds.addPlant(plant.getId());
                }
                else {
                    mpds.removeByPlantId(plant.getId());
                }
                
                mpds.close();
                // Re-reads the saved state so that the next click does the opposite action.
                checkAddButton();

            }
        });
        
        checkAddButton();
        
        AsyncImageView image = (AsyncImageView) findViewById(R.id.plantImageContainer);
        // This listener only logs each load state.
        image.setStateChangeListener(
        		new AsyncImageView.IStateChangeListener() {
					
					@Override
					public void onStateChanged(AsyncImageView view, AsyncImageView.IStateChangeListener.State newState) {
						Log.e("Annyong", "state: " + newState.toString());
					}
				});
        // The thumbnail address is the base followed by the plant's photo file name.
        image.setImageUrl(photoDir + plant.getPhoto(), this.bitmapLoader, this);
    	image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shadows the outer photoDir, so the dialog loads the non-thumbnail image under
				// the same file name.
				String photoDir = "http://www.garden-app.example/uploads/2011/10/";
				Dialog dialog = new Dialog(ViewPlantActivity.this);
		        // A tap outside the dialog dismisses it.
		        dialog.setCanceledOnTouchOutside(true);
		        dialog.setContentView(R.layout.image_view);
				dialog.setTitle(plant.toString());
				
				AsyncImageView image = (AsyncImageView) dialog.findViewById(R.id.plantImageLarge);
				image.setImageUrl(photoDir + plant.getPhoto(), bitmapLoader);
				
				dialog.show();
			}
		});
    	
        Log.e("Annyong", photoDir+plant.getPhoto());
        TextView commonName = (TextView) findViewById(R.id.plantCommonName);
        // The common-name field shows whatever Plant.toString returns, the same text used as the
        // dialog title.
        commonName.setText(plant.toString());
        TextView species = (TextView) findViewById(R.id.plantSpecies);
        
        // Capitalises only the first letter, so "vulgaris" becomes "Vulgaris". The length check
        // keeps substring(0,1) from throwing on an empty species.
        if (plant.getSpecies().length() > 0) {
        	species.setText(plant.getSpecies().substring(0,1).toUpperCase() + plant.getSpecies().substring(1));
        } else {
        	species.setText("");
        }
        
        TextView genus = (TextView)findViewById(R.id.plantGenus);
        genus.setText(plant.getGenus());
        TextView features = (TextView)findViewById(R.id.plantFeatures);
        features.setText(plant.getFeatures());
        TextView uses = (TextView)findViewById(R.id.plantUsage);
        uses.setText(plant.getUses());
        TextView availableColors = (TextView)findViewById(R.id.availableColors);
        availableColors.setText(plant.getAvailableColors());
        
        TextView bloomTime = (TextView)findViewById(R.id.bloomTime);
        bloomTime.setText(plant.getBloom_time());
        
        TextView plantHeight = (TextView)findViewById(R.id.heightRange);
        plantHeight.setText(plant.getHeight());
        TextView plantSpace = (TextView)findViewById(R.id.spaceRange);
        plantSpace.setText(plant.getSpace_range());
        TextView tempRange = (TextView)findViewById(R.id.tempRange);
        tempRange.setText(plant.getTemp_range());
        TextView plantLight = (TextView)findViewById(R.id.plantLight);
        plantLight.setText(plant.getPlant_light());
        TextView companionPlants = (TextView)findViewById(R.id.compPlants);
        companionPlants.setText(plant.getCompanion_plants());
        TextView hardinessZone = (TextView)findViewById(R.id.hardZone);
        hardinessZone.setText(plant.getHardiness_zone());
        
        TextView plantFeed = (TextView)findViewById(R.id.plantFeed);
        plantFeed.setText(plant.getFeed());
        TextView plantWater = (TextView)findViewById(R.id.plantWatering);
        plantWater.setText(plant.getWater());
        TextView plantSoil = (TextView)findViewById(R.id.plantSoil);
        plantSoil.setText(plant.getSoil());
        
        TextView plantingInstructions = (TextView)findViewById(R.id.plantingInstructions);
        plantingInstructions.setText(plant.getPlantingInstructions());
        
        TextView wateringInstructions = (TextView)findViewById(R.id.wateringInstructions);
        wateringInstructions.setText(plant.getWateringInstructions());
        
        TextView fertilizingInstructions = (TextView)findViewById(R.id.fertilizingInstructions);
        fertilizingInstructions.setText(plant.getFertilizingInstructions());
        
        TextView pruningInstructions = (TextView)findViewById(R.id.pruningInstructions);
        pruningInstructions.setText(plant.getPruningInstructions());

    }
        
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home, the Up arrow, closes this screen; any other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
	
	@Override
	protected void onStart() {
	    super.onStart();
	    // Paired with activityStop in onStop so that the tracker sees when the screen starts and
	    // stops.
	    EasyTracker.getInstance().activityStart(this);
	}
	
    @Override
    public void onStop() {
      super.onStop();
      EasyTracker.getInstance().activityStop(this);
    }
	
}
