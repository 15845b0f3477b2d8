/*
 * Shows one recipe, found by the "recipeId" intent extra, with its image, title, yield, prep time,
 * ingredients and HTML-formatted directions. onCreate loads the Recipe through RecipeDataSource
 * and creates a BitmapLoader before it calls onCreateView, which reads both. Tapping the image
 * container opens a dialog that shows the same image at full size. onDestroy shuts the loader
 * down, and onStart/onStop report the screen to EasyTracker.
 */
package etw.gm;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;

import etw.gm.data.RecipeDataSource;
import etw.gm.model.Recipe;

import org.collegelabs.library.bitmaploader.BitmapLoader;
import org.collegelabs.library.bitmaploader.views.AsyncImageView;

public class ViewRecipeActivity extends SherlockActivity {

    private Recipe recipe;
    private BitmapLoader bitmapLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.setContentView(R.layout.recipe_view);
         
        String recipeId = this.getIntent().getStringExtra("recipeId");
        
        RecipeDataSource rds = new RecipeDataSource(this);
        rds.open();
        
        recipe = rds.getById(recipeId);
        
        rds.close();

        // Created before onCreateView, because the image views there load through it.
        this.bitmapLoader = new BitmapLoader(this);
        onCreateView();        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bitmapLoader != null) {
            bitmapLoader.shutdownNow();
        }
    }

    public void onCreateView() {
    	// Image addresses are built as this base followed by the recipe's image file name.
    	String photoDir = RecipeListActivity.getUrl();
        
    	AsyncImageView image = (AsyncImageView) findViewById(R.id.recipeImage);    	
    	image.setImageUrl(photoDir + recipe.getImage(), this.bitmapLoader, this);
    	
    	TextView name = (TextView) findViewById(R.id.recipeName);
    	name.setText(recipe.getTitle());
    	
    	TextView yield = (TextView) findViewById(R.id.recipeYield);
    	yield.setText(recipe.getYield());
    	
    	TextView prepTime = (TextView) findViewById(R.id.recipePrepTime);
    	prepTime.setText(recipe.getPrepTime());
    	
    	TextView ingredients = (TextView) findViewById(R.id.recipeIngredients);
    	ingredients.setText(recipe.getIngredients());
    	
    	TextView directions = (TextView) findViewById(R.id.recipeDirections);
    	// Directions are stored as HTML and rendered as styled text, not shown as raw markup.
    	directions.setText(Html.fromHtml(recipe.getDirections()));
    	
		// The click listener sits on the container, so a tap anywhere on it opens the dialog.
		LinearLayout ll = (LinearLayout) findViewById(R.id.recipeImageContainer);
    	ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog dialog = new Dialog(ViewRecipeActivity.this);
		        dialog.setCanceledOnTouchOutside(true);
		        dialog.setContentView(R.layout.image_view);
				dialog.setTitle(recipe.toString());
				
				// The dialog uses the shared image_view layout, so the view id is the one that
				// layout defines.
				AsyncImageView image = (AsyncImageView) dialog.findViewById(R.id.plantImageLarge);
				image.setImageUrl(RecipeListActivity.getUrl() + recipe.getImage(), bitmapLoader, ViewRecipeActivity.this);
				
				dialog.show();
			}
		});
    	
    }
           
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
	    EasyTracker.getInstance().activityStart(this);
	}
	
    @Override
    public void onStop() {
      super.onStop();
      EasyTracker.getInstance().activityStop(this);
    }
	
}
