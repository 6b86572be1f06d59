/*
 * Seeds the sound bite table, inflates the layout and wires the drawer fragment, then on a first
 * start shows section 0. Each drawer pick replaces the container's fragment with a new
 * SoundBitesListFragment for that section and closes the drawer. The list fragment reports its
 * section title back through onSectionAttached, which sets the action bar title.
 */
package com.brivira.newbornheartrates;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;

import com.brivira.newbornheartrates.fragment.NavigationDrawerFragment;
import com.brivira.newbornheartrates.fragment.SoundBitesListFragment;
import com.brivira.newbornheartrates.interfaces.NavigationDrawerCallbacks;
import com.brivira.newbornheartrates.model.SoundBite;

/**
 * The app's only activity: a navigation drawer over the {@link SoundBitesListFragment} of the
 * section picked in it.
 */
public class MainActivity extends ActionBarActivity implements NavigationDrawerCallbacks {

    private NavigationDrawerFragment mNavigationDrawerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every create; SoundBiteTest shows that a second call leaves the 21 seeded rows
        // as they are.
        SoundBite.initialiseDB();
        setContentView(R.layout.activity_main);

        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        // mNavigationDrawerFragment must be set before onNavigationDrawerItemSelected runs below,
        // since that method closes the drawer through it.
        mNavigationDrawerFragment.setUp((DrawerLayout) findViewById(R.id.drawer_layout));

        // When recreated, the fragment manager brings back the list that was shown
        if (savedInstanceState == null) {
            onNavigationDrawerItemSelected(0);
        }
    }

    /**
     * @param position  0 for all sound bites, 1 for favourites, 2 for the quiz
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // Example: position 1 gives newInstance(true, false), the favourites list; any position
        // other than 1 or 2 gives the full list.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, SoundBitesListFragment.newInstance(position == 1, position == 2))
                .commit();
        mNavigationDrawerFragment.closeDrawer();
    }

    /**
     * Called by the list fragment when it is attached, with the title of its section.
     */
    public void onSectionAttached(String title) {
        getSupportActionBar().setTitle(title);
    }
}
