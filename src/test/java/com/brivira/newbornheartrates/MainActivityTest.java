/*
 * Drives MainActivity end to end under Robolectric. Each test starts the activity, acts through
 * drawer clicks, row touches and menu items, and checks the bar title, the list rows, toasts, the
 * now-playing bar and the media players created. setUp hooks ShadowMediaPlayer so that any data
 * source is accepted and every new MediaPlayer is recorded in creation order. Each helper that
 * acts idles the main looper afterwards, so posted clicks and fragment transactions have run
 * before anything is asserted.
 */
package com.brivira.newbornheartrates;

import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivira.newbornheartrates.adapter.SoundBitesListAdapter;
import com.brivira.newbornheartrates.model.SoundBite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's jobs, through MainActivity as Android starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp") // tall enough for all 21 rows
public class MainActivityTest {

    /**
     * Filled by the create listener in setUp in creation order, so the last element is the player
     * made by the latest tap.
     */
    private final List<MediaPlayer> mPlayers = new ArrayList<>();
    private ActivityController<MainActivity> mController;

    @Before
    public void setUp() {
        // ShadowMediaPlayer needs a MediaInfo for each data source; this provider hands an empty
        // one to any source.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> mPlayers.add(player));
    }

    private void start() {
        // Replacing mController lets favouritesAndTitleOutliveARestart start a second activity
        // after destroying the first.
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
    }

    private MainActivity activity() {
        return mController.get();
    }

    private void pickSection(int position) {
        ListView drawer = (ListView) activity().findViewById(R.id.navigation_drawer);
        // The position doubles as the id; the drawer's click listener reads only the position, so
        // a null view is enough.
        drawer.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    private RecyclerView list() {
        return (RecyclerView) activity().findViewById(R.id.soundBitesListRecyclerView);
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, which is why
        // the class asks for a 1400dp-tall screen so that all 21 rows are bound.
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
            rows.add(((SoundBitesListAdapter.ViewHolder) list().findViewHolderForAdapterPosition(i))
                    .titleTextView.getText().toString());
        }
        return rows;
    }

    /** Touches a row as a finger does: down, up, then the click that follows. */
    private void tap(int position) {
        // Down then up at (1,1), with zero event times; the click that follows the up is posted,
        // so the looper is idled before anything is checked.
        View row = list().findViewHolderForAdapterPosition(position).itemView;
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    private void clickMenuItem(int id) {
        shadowOf(activity()).clickMenuItem(id);
        ShadowLooper.idleMainLooper();
    }

    private String title() {
        return activity().getSupportActionBar().getTitle().toString();
    }

    private TextView nowPlaying() {
        return (TextView) activity().findViewById(R.id.toolbar_now_playing_title);
    }

    private float barTextSp() {
        // Turns pixels back into sp; for example, 52px at a scaledDensity of 2.0 reads as 26sp.
        return nowPlaying().getTextSize() / activity().getResources().getDisplayMetrics().scaledDensity;
    }

    private ShadowMediaPlayer lastPlayer() {
        // Throws IndexOutOfBoundsException if no player has been created yet.
        return shadowOf(mPlayers.get(mPlayers.size() - 1));
    }

    /**
     * Checks that the newest player is set to the given raw resource, has started and loops, and
     * that the bar shows the given text.
     */
    private void assertPlaying(int resourceId, String bar) {
        assertEquals(resourceId, lastPlayer().getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, lastPlayer().getState());
        assertTrue(mPlayers.get(mPlayers.size() - 1).isLooping());
        assertEquals(bar, nowPlaying().getText().toString());
    }

    private static void markFavourites(int... indexes) {
        // Rows come back in seeded order, where index i is 50+5i BPM, so index 4 is 70, index 5 is
        // 75 and index 6 is 80.
        List<SoundBite> all = SoundBite.findAll(false);
        for (int index : indexes) {
            SoundBite soundBite = all.get(index);
            soundBite.isFavourite = true;
            // These objects were loaded from the table, so save updates their existing rows
            // instead of inserting new ones.
            soundBite.save();
        }
    }

    private static List<String> allTitles() {
        List<String> titles = new ArrayList<>();
        // 50 to 150 in steps of 5 gives (150-50)/5+1 = 21 titles.
        for (int bpm = 50; bpm <= 150; bpm += 5) {
            titles.add(String.valueOf(bpm));
        }
        return titles;
    }

    @Test
    public void startsOnBrowseAll() {
        start();
        assertEquals("Browse all", title());
        assertEquals(allTitles(), rows());
        assertEquals("Select a sound bite", nowPlaying().getText().toString());
    }

    @Test
    public void drawerShowsEachSectionWithItsTitle() {
        start();
        // Index 4 is the 70 BPM row, so favourites must list only "70".
        markFavourites(4);

        pickSection(1);
        assertEquals("Favourites", title());
        assertEquals(Collections.singletonList("70"), rows());
        pickSection(2);
        assertEquals("Quiz", title());
        // The quiz hides each of the 21 titles behind "?".
        assertEquals(Collections.nCopies(21, "?"), rows());
        pickSection(0);
        assertEquals("Browse all", title());
        assertEquals(allTitles(), rows());
    }

    @Test
    public void tappingARowPlaysItUntilTappedAgain() {
        start();
        tap(2);
        // Row 2 is 60 BPM; the bar text is 26sp while a sound plays and 18sp once it stops.
        assertPlaying(R.raw.bpm060, "60 BPM");
        assertEquals(26f, barTextSp(), 0.01);

        // Tapping the playing row again releases its player, leaving it in END, and resets the
        // bar.
        tap(2);
        assertEquals(ShadowMediaPlayer.State.END, lastPlayer().getState());
        assertEquals("Select a sound bite", nowPlaying().getText().toString());
        assertEquals(18f, barTextSp(), 0.01);

        tap(3);
        // Kept to check that switching to another row releases the earlier player.
        ShadowMediaPlayer first = lastPlayer();
        tap(4);
        assertEquals(ShadowMediaPlayer.State.END, first.getState());
        assertPlaying(R.raw.bpm070, "70 BPM");

        // Pausing the activity releases the current player.
        mController.pause();
        assertEquals(ShadowMediaPlayer.State.END, lastPlayer().getState());

        mController.resume();
        // The old player is in END and cannot restart, so this passes only if the tap creates a
        // new player.
        tap(4);
        assertPlaying(R.raw.bpm070, "70 BPM");
    }

    @Test
    public void favouriteAddsTheTouchedRowOnce() {
        start();
        tap(1);
        // Row 1 is 55; adding it to the favourites also stops playback, as the END check shows.
        clickMenuItem(R.id.action_favourite);
        assertEquals("55 added to your favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(ShadowMediaPlayer.State.END, lastPlayer().getState());

        // A second add of the same row only shows a toast; the favourites count stays at 1.
        clickMenuItem(R.id.action_favourite);
        assertEquals("55 is already in your favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(1, SoundBite.findAll(true).size());
    }

    @Test
    public void unfavouriteRemovesTheSelectedRow() {
        start();
        // Indexes 2 and 5 are the 60 and 75 rows.
        markFavourites(2, 5);
        pickSection(1);
        assertEquals(Arrays.asList("60", "75"), rows());

        tap(1);
        // Unfavourite acts on the last tapped row: here row 1, the 75 row.
        clickMenuItem(R.id.action_unfavourite);
        assertEquals(Collections.singletonList("60"), rows());
        assertEquals("75 removed from your favourites", ShadowToast.getTextOfLatestToast());

        tap(0);
        clickMenuItem(R.id.action_unfavourite);
        assertEquals(Collections.emptyList(), rows());
        // With the list empty, a further unfavourite changes nothing, and the latest toast is
        // still the one for 60.
        clickMenuItem(R.id.action_unfavourite);
        assertEquals(Collections.emptyList(), rows());
        assertEquals("60 removed from your favourites", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quizHidesTitlesUntilAnswered() {
        start();
        pickSection(2);
        assertEquals(Collections.nCopies(21, "?"), rows());
        // The quiz hides the now-playing bar.
        assertEquals(View.GONE, activity().findViewById(R.id.toolbar_now_playing).getVisibility());

        tap(3);
        assertEquals(ShadowMediaPlayer.State.STARTED, lastPlayer().getState());
        clickMenuItem(R.id.action_answer);
        // Entry names have the form bpmNNN, so substring(3) gives the BPM; for example bpm065
        // gives 65, which must equal row 3's revealed title.
        String played = activity().getResources().getResourceEntryName(lastPlayer().getSourceResId());
        assertEquals(Integer.parseInt(played.substring(3)), Integer.parseInt(rows().get(3)));

        // Reset hides every title again and stays in the quiz section.
        clickMenuItem(R.id.action_reset);
        assertEquals("Quiz", title());
        assertEquals(Collections.nCopies(21, "?"), rows());
    }

    @Test
    public void favouritesAndTitleOutliveARestart() {
        start();
        tap(6);
        clickMenuItem(R.id.action_favourite);
        // Destroying the activity and starting a new one shows that the favourite is kept in the
        // database, not in the activity.
        mController.pause().stop().destroy();

        start();
        assertEquals(allTitles(), rows());
        pickSection(1);
        assertEquals(Collections.singletonList("80"), rows());

        // Recreation passes saved state, so onCreate skips section 0 and the fragment manager
        // restores the Favourites list and its title.
        mController.recreate();
        ShadowLooper.idleMainLooper();
        assertEquals("Favourites", title());
        assertEquals(Collections.singletonList("80"), rows());
    }
}
