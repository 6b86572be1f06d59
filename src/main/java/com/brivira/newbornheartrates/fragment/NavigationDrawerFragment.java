/*
 * Lists the three section names and passes a tapped row's position to the attached activity, which
 * must implement NavigationDrawerCallbacks. The activity calls setUp once the drawer layout
 * exists. setUp links that layout to an ActionBarDrawerToggle and enables the home button, so the
 * drawer opens by an edge swipe or by the home button. closeDrawer and onOptionsItemSelected read
 * fields that only setUp assigns, so setUp must run before either is called.
 */
package com.brivira.newbornheartrates.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brivira.newbornheartrates.R;
import com.brivira.newbornheartrates.interfaces.NavigationDrawerCallbacks;

/**
 * The navigation drawer, listing the app's sections; a tap on one is passed to the
 * {@link NavigationDrawerCallbacks} of the activity holding it.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * Set in onAttach by a cast, so an activity that does not implement the interface fails with
     * ClassCastException as soon as the fragment attaches.
     */
    private NavigationDrawerCallbacks mCallbacks;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        // The order of these three strings fixes the positions that reach
        // onNavigationDrawerItemSelected, so reordering them changes which section each row opens.
        listView.setAdapter(new ArrayAdapter<String>(
                getActivity(),
                android.R.layout.simple_list_item_activated_1,
                new String[]{
                        getString(R.string.title_browse_all),
                        getString(R.string.title_favourites),
                        getString(R.string.title_quiz)
                }
        ));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // onAttach runs before onCreateView, so mCallbacks is already set by the time a
                // row can be tapped.
                mCallbacks.onNavigationDrawerItemSelected(position);
            }
        });
        return listView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mCallbacks = (NavigationDrawerCallbacks) activity;
    }

    /**
     * Lets the drawer be opened by a swipe from the edge and by the action bar's home button.
     */
    public void setUp(DrawerLayout drawerLayout) {
        // Kept so that closeDrawer can close the same layout later.
        mDrawerLayout = drawerLayout;
        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // Makes the home icon match the drawer's current open or closed state at once, rather than
        // after the first toggle.
        mDrawerToggle.syncState();
        // Without this, presses on the home button are not routed to onOptionsItemSelected below.
        setHasOptionsMenu(true);
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle claims the home button press by opening or closing the drawer; any other item
        // falls through to the default handling.
        return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
