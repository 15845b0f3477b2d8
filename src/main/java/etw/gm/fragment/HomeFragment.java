/*
 * Home screen that hides the action bar, fills an ad slot and a weather panel from the server, and
 * routes six buttons to other screens. onCreateView starts the ad download with the ad image view
 * and locks the weather web view against touch. It then calls loadWeather, which reverse-geocodes
 * the last known location into a postal code and city for getWeather to request. Ad and weather
 * failures are logged and leave their areas empty, so the buttons still work. onResume clears the
 * hosting activity's shared tab history.
 */
package etw.gm.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import etw.gm.DownloadAds;
import etw.gm.DownloadWeather;
import etw.gm.MainActivity;
import etw.gm.MyPlantsActivity;
import etw.gm.R;
import etw.gm.ScanQRTagActivity;
import etw.gm.model.Ad;

import java.net.URL;
import java.util.List;
import java.util.Locale;

import org.collegelabs.library.bitmaploader.views.AsyncImageView;

public class HomeFragment extends Fragment {

    @Override
    @SuppressLint("NewApi")
    public void onResume() {

        super.onResume();
        // The plant, tools and zone fragments show the bar again in their own onResume, so the bar
        // follows whichever of these fragments resumed last.
        if (getActivity().getActionBar().isShowing()) {
            getActivity().getActionBar().hide();
        }
        MainActivity.tabHistory.clear();
    }

    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.home_rebuilt, container, false);

        // The AsyncImageView
        final AsyncImageView image = (AsyncImageView) view.findViewById(R.id.adImage);

        // The tag holds an Ad only once something has attached one to the image; until then, or if
        // it holds anything else, clicks do nothing.
        image.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(image.getTag() instanceof Ad){
                    Ad ad = (Ad)image.getTag();
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getLink()));
                    startActivity(browserIntent);
                }
            }
        });

        // Catches the MalformedURLException from new URL and anything thrown while starting the
        // task, so a failed ad download is only logged and the view is still returned.
        try {
            String url = "http://app.plantsite.example";
            new DownloadAds(getActivity(), image).execute(new URL(url + "/xml/advertisement"));
        }
        catch (Exception error) {
            Log.e("Annyong", error.toString());
        }

        final WebView weatherView = (WebView) view.findViewById(R.id.weatherContent);
        // A transparent colour lets the layout background show through the page.
        weatherView.setBackgroundColor(Color.TRANSPARENT);
        // Disable scrolling on weather view
        weatherView.setVerticalScrollBarEnabled(false);
        weatherView.setHorizontalScrollBarEnabled(false);
        // Returning true consumes every touch event, so the weather page can be neither scrolled
        // nor tapped; the disabled scroll bars only hide the indicators.
        weatherView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // A location or geocoding failure must not stop the buttons below from being wired, so any
        // exception is logged here.
        try {
            loadWeather(view);
        }
        catch (Exception error) {
            Log.e("Annyong", error.toString());
        }


        final ImageView scanPlantButton = (ImageView) view.findViewById(R.id.newHomeScanPlantButton);
        scanPlantButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(v.getContext(), ScanQRTagActivity.class);
                startActivity(intent);

            }
        });

        // The hosting activity must be MainActivity; the cast throws for any other host.
        final MainActivity ma = (MainActivity) getActivity();

        final ImageView findPlantButton = (ImageView) view.findViewById(R.id.newHomeFindPlantButton);
        findPlantButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ma.switchToPlants();
            }
        });

        final ImageView myPlantsButton = (ImageView) view.findViewById(R.id.newHomeMyPlantsButton);
        myPlantsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), MyPlantsActivity.class);
                startActivity(intent);
            }
        });

        final ImageView toolsButton = (ImageView) view.findViewById(R.id.newHomeToolsButton);
        toolsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ma.switchToTools();
            }
        });

        final ImageView zoneButton = (ImageView) view.findViewById(R.id.newHomeZoneFinderButton);
        zoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ma.switchToZoneFinder();
            }
        });

        final ImageView recipesButton = (ImageView) view.findViewById(R.id.newHomeRecipesButton);
        recipesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ma.switchToRecipes();
            }
        });
        return view;
    }


    /**
     * Uses the best enabled provider for a blank Criteria and, when it has no cached fix, falls
     * back to the network provider's last fix. No fresh fix is requested, so the weather stays
     * empty until some provider has a cached location. If no provider is enabled at all, the
     * fallback is skipped and nothing loads.
     */
    private void loadWeather(View view) {
        Geocoder geocoder = new Geocoder(getActivity(), Locale.US);
        LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        String bestProvider = lm.getBestProvider(criteria, true);
        if (bestProvider != null) {
            Location location = lm.getLastKnownLocation(bestProvider);
            if (location == null) {
                location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location != null) {
                try {
                    // Asks for at most one address; an empty result makes get(0) throw, which the
                    // catch below swallows, leaving the weather panel unloaded.
                    List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    this.getWeather(view, addresses.get(0).getPostalCode(), addresses.get(0).getLocality());
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The Uri builder encodes both values, e.g. zip 10001 and city New York give
     * weather?zip=10001&city=New%20York. The download task receives the whole root view, not just
     * the web view.
     */
    public void getWeather(View view, String zip, String city) {
        // Create URI
        Uri.Builder b = Uri.parse("http://app.plantsite.example/weather").buildUpon();
        b.appendQueryParameter("zip", zip);
        b.appendQueryParameter("city", city);
        Uri uri = b.build();

        // Start download
        new DownloadWeather(getActivity(), view).execute(uri);
    }
}
