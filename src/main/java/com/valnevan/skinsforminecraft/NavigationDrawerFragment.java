/*
 * Builds the drawer as a plain ListView of the string array R.array.sections and passes each
 * tapped position to the hosting activity through NavigationDrawerCallbacks, which decides what
 * that section shows.
 */
package com.valnevan.skinsforminecraft;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the sections in the drawer and hands a tapped one to its activity.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * Implemented by the host activity; position is the index of the tapped entry in
     * R.array.sections.
     */
    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1,
                getResources().getStringArray(R.array.sections)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((NavigationDrawerCallbacks) getActivity()).onNavigationDrawerItemSelected(position);
            }
        });
        return listView;
    }
}
