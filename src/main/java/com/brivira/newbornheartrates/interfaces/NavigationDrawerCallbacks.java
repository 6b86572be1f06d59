package com.brivira.newbornheartrates.interfaces;

/**
 * Callbacks for reacting to interactions with the Navigation Drawer.
 */
public interface NavigationDrawerCallbacks {
    /**
     * Called when an item on the Navigation Drawer is selected.
     *
     * @param position  identifier of the selected item on the Navigation Drawer
     */
    void onNavigationDrawerItemSelected(int position);
}
