/*
 * Shows every Skins value in a grid that the adapter fills page by page as the user scrolls, and
 * opens ViewSkinActivity with the tapped value as the "SKIN" extra. The list is built once in
 * onCreate and shared by the adapter, the scroll listener and the click listener, so a grid
 * position indexes straight into it. The nested fragment shows nothing but a formatted section
 * number, created through newInstance so the number lives in its arguments.
 */
package com.valnevan.skinsforminecraft;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

/**
 * The launcher: the built-in skins in a grid, 52 more each time it is scrolled to its end. A tap
 * opens the skin in ViewSkinActivity.
 */
public class MainActivity extends AppCompatActivity {

    private GridAdapter gridAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Arrays.asList keeps enum order and is fixed-size; the click listener reads this same
        // list by grid position, so the adapter must show its items in this order.
        final List<Skins> skins = Arrays.asList(Skins.values());
        gridAdapter = new GridAdapter(this, skins, getLayoutInflater());

        GridView gridView = (GridView) findViewById(R.id.gridView);
        gridView.setAdapter(gridAdapter);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Once every skin is shown there is nothing more to add.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount < skins.size()) {
                    gridAdapter.addMore();
                    // Without this the grid keeps its old count and the added items never appear.
                    gridAdapter.notifyDataSetChanged();
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(MainActivity.this, ViewSkinActivity.class);
                // Skins travels as a Serializable extra; the test reads it back with
                // getSerializableExtra.
                intent.putExtra("SKIN", skins.get(position));
                startActivity(intent);
            }
        });
    }

    /**
     * The content of a drawer section of MySkinsActivity: its section number.
     */
    public static class PlaceholderFragment extends Fragment {

        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * The number goes in the arguments bundle, not a field, so it is still there when the
         * system recreates the fragment.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView textView = new TextView(getActivity());
            // R.string.section is a format string that takes the section number as its argument.
            textView.setText(getString(R.string.section, getArguments().getInt(ARG_SECTION_NUMBER)));
            return textView;
        }
    }
}
