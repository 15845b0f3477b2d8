/*
 * Zone finder screen with three ways to open the zone results activity: a typed postal code, the
 * device's location, or a tap on one of ten zone rows. Postal codes are resolved through the local
 * zip-zone data source in getAndShowResults, which starts the results activity only on a match.
 * onCreateView checks the last known location once to decide whether to hide the location-search
 * views, and the location button repeats the lookup at click time. Zone rows pass only their
 * layout tag as the zone, without a postal code.
 */
package etw.gm.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import etw.gm.R;
import etw.gm.ZoneResultsActivity;
import etw.gm.data.ZipZoneDataSource;
import etw.gm.model.ZipZone;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class ZoneFragment extends Fragment
{
    /**
     * Set in onCreateView and read by its click listeners; zipText is read at click time, so the
     * latest typed text is searched.
     */
    EditText      zipText;

    ImageButton   zipSearchButton;
    ImageButton   gpsSearchButton;


    @Override
    @SuppressLint("NewApi")
    public void onResume()
    {
        super.onResume();
        if (!getActivity().getActionBar().isShowing())
        {
            getActivity().getActionBar().show();
        }
    }


    /**
     * A code with no match silently does nothing; the data source is closed after startActivity,
     * which returns without waiting for the new activity.
     */
    protected void getAndShowResults(String zip)
    {
        ZipZoneDataSource zzds = new ZipZoneDataSource(this.getActivity());
        zzds.open();
        ZipZone zz = zzds.findByZip(zip);
        if (zz != null)
        {
            //Puts the zone and the Zip into the intent so we can pass it to ZoneResultsActivity
            Intent intent = new Intent(this.getActivity(), ZoneResultsActivity.class);
            intent.putExtra("zip", zip);
            intent.putExtra("zone", String.valueOf(zz.getZone()));
            startActivity(intent);
        }
        zzds.close();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.zone_finder, container, false);

        zipSearchButton = (ImageButton)   view.findViewById(R.id.searchByZipButton);
        zipText =         (EditText)      view.findViewById(R.id.zipEditText);
        zipSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAndShowResults(zipText.getText().toString());
            }
        });

        TextView findByGpsLabel = (TextView) view.findViewById(R.id.searchByGpsLabel);
        TextView findByGpsText = (TextView) view.findViewById(R.id.searchByGpsText);
        ImageButton findByGpsButton = (ImageButton) view.findViewById(R.id.searchByGpsButton);

        // Chooses the best enabled provider for a blank Criteria and falls back to the network
        // provider's cached fix; unlike HomeFragment, the fallback also runs when no provider is
        // enabled.
        Geocoder geocoder = new Geocoder(this.getActivity(), Locale.US);
        LocationManager lm = (LocationManager) this.getActivity().getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        String bestProvider = lm.getBestProvider(criteria, true);
        Location location = bestProvider != null ? lm.getLastKnownLocation(bestProvider) : null;
        if (location == null) {
            location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            // With no cached fix from either source the location search cannot work, so its label,
            // text and button are hidden.
            if (location == null) {
                findByGpsLabel.setVisibility(View.GONE);
                findByGpsText.setVisibility(View.GONE);
                findByGpsButton.setVisibility(View.GONE);
            }
        }
        if (location != null) {
            try {
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                // The location-search views are also hidden when the first address has country
                // code CA; a null or empty result or an IOException leaves them visible.
                if (addresses != null && !addresses.isEmpty() && "CA".equals(addresses.get(0).getCountryCode()))
                {
                    findByGpsLabel.setVisibility(View.GONE);
                    findByGpsText.setVisibility(View.GONE);
                    findByGpsButton.setVisibility(View.GONE);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Same view id as findByGpsButton above, so this listener is attached even when that
        // button was hidden.
        gpsSearchButton = (ImageButton) view.findViewById(R.id.searchByGpsButton);
        gpsSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the location again at click time instead of reusing the one from
                // onCreateView, so a fix cached since the screen opened is used.
                Geocoder geocoder = new Geocoder(getActivity(), Locale.US);
                LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                Criteria criteria = new Criteria();
                String bestProvider = lm.getBestProvider(criteria, true);
                Location location = bestProvider != null ? lm.getLastKnownLocation(bestProvider) : null;
                if (location == null) {
                    location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
                if (location == null){
                    Toast.makeText(getActivity(), "Location Not found", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        // An empty address list makes get(0) throw; the catch below logs it and no
                        // results open.
                        List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        getAndShowResults(addresses.get(0).getPostalCode());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        //This links all of the zones to their respective table layouts and passes the table row's tag to the activity.
        TableRow zone1 = (TableRow) view.findViewById(R.id.zone1);
        zone1.setOnClickListener(new ZoneClickListener());
        TableRow zone2 = (TableRow) view.findViewById(R.id.zone2);
        zone2.setOnClickListener(new ZoneClickListener());
        TableRow zone3 = (TableRow) view.findViewById(R.id.zone3);
        zone3.setOnClickListener(new ZoneClickListener());
        TableRow zone4 = (TableRow) view.findViewById(R.id.zone4);
        zone4.setOnClickListener(new ZoneClickListener());
        TableRow zone5 = (TableRow) view.findViewById(R.id.zone5);
        zone5.setOnClickListener(new ZoneClickListener());
        TableRow zone6 = (TableRow) view.findViewById(R.id.zone6);
        zone6.setOnClickListener(new ZoneClickListener());
        TableRow zone7 = (TableRow) view.findViewById(R.id.zone7);
        zone7.setOnClickListener(new ZoneClickListener());
        TableRow zone8 = (TableRow) view.findViewById(R.id.zone8);
        zone8.setOnClickListener(new ZoneClickListener());
        TableRow zone9 = (TableRow) view.findViewById(R.id.zone9);
        zone9.setOnClickListener(new ZoneClickListener());
        TableRow zone10 = (TableRow) view.findViewById(R.id.zone10);
        zone10.setOnClickListener(new ZoneClickListener());
        return view;
    }

    /**
     * Holds no state, because the zone comes from the clicked row's tag, so the same logic serves
     * all ten rows.
     */
    class ZoneClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View view)
        {
            // String.valueOf turns a missing tag into the text "null", so each row needs a tag in
            // the layout.
            String zone = String.valueOf(view.getTag());
            Intent intent = new Intent(getActivity(), ZoneResultsActivity.class);
            intent.putExtra("zone", zone);
            startActivity(intent);

        }
    }
}
