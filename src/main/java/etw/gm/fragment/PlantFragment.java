/*
 * Search form screen that shows the action bar on resume and, when the search button is tapped,
 * sends the typed plant name and the selected category and season as string extras to the plant
 * results activity.
 */
package etw.gm.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import etw.gm.PlantResultsActivity;
import etw.gm.R;

public class PlantFragment extends Fragment
{
    /**
     * Container found in onCreateView; searchClick looks up the form fields inside it, so the
     * fields must sit within that container and onCreateView must have run first.
     */
    LinearLayout ll;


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


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.find_plant, container, false);
        final ImageButton btn = (ImageButton) view.findViewById(R.id.plantSearch);
        ll = (LinearLayout) view.findViewById(R.id.plantContainer);
        btn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                searchClick(v);

            }


        });

        return view;
    }

    public void searchClick(View v)
    {
        EditText name = (EditText) this.ll.findViewById(R.id.findPlantName);
        Spinner category = (Spinner) this.ll.findViewById(R.id.findPlantCategory);
        Spinner season = (Spinner) this.ll.findViewById(R.id.findPlantSeason);

        // Send search parameters to plant-results-activity
        Intent intent = new Intent(v.getContext(), PlantResultsActivity.class);
        intent.putExtra("name", name.getText().toString());
        // Uses the selected item's text, so each spinner needs an item selected; getSelectedItem
        // returns null for an empty spinner.
        intent.putExtra("category", category.getSelectedItem().toString());
        intent.putExtra("season", season.getSelectedItem().toString());
        startActivity(intent);
    }

}
