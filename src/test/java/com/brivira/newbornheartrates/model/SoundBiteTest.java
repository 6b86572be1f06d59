/*
 * Checks SoundBite's table directly under Robolectric: seeding fills it with 21 rows only once,
 * and saving a loaded row's favourite flag updates that row rather than adding another.
 */
package com.brivira.newbornheartrates.model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SoundBiteTest {

    @Test
    public void initialiseDBSeedsAnEmptyTableOnlyOnce() {
        // The second call must not add rows, so the count stays at 21 rather than 42.
        SoundBite.initialiseDB();
        SoundBite.initialiseDB();

        List<SoundBite> all = SoundBite.findAll(false);
        assertEquals(21, all.size());
        for (int i = 0; i < all.size(); i++) {
            // Row i holds 50+5i BPM: i=3 gives bpm065 with title 65, and i=20 gives bpm150.
            assertEquals(String.format("bpm%03d", 50 + 5 * i), all.get(i).getFileName());
            assertEquals(String.valueOf(50 + 5 * i), all.get(i).getTitle());
            assertFalse(all.get(i).isFavourite);
        }
    }

    @Test
    public void savingAFavouriteUpdatesItsRow() {
        SoundBite.initialiseDB();
        SoundBite soundBite = SoundBite.findAll(false).get(3);

        soundBite.isFavourite = true;
        soundBite.save();
        List<SoundBite> favourites = SoundBite.findAll(true);
        assertEquals(1, favourites.size());
        assertEquals("bpm065", favourites.get(0).getFileName());
        // Still 21 rows, so save changed row 3 in place instead of inserting a new one.
        assertEquals(21, SoundBite.findAll(false).size());

        soundBite.isFavourite = false;
        soundBite.save();
        assertTrue(SoundBite.findAll(true).isEmpty());
    }
}
