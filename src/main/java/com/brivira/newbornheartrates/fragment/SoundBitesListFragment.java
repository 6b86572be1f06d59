/*
 * Lists sound bites from the database, either all of them or favourites only; in quiz mode it
 * shuffles them and the adapter shows "?" in place of each title until it is revealed. The
 * arguments set by newInstance drive every lifecycle step: onAttach picks the title and reports it
 * to the host, onCreate loads the list and builds the adapter, onCreateView wires the now-playing
 * bar and the RecyclerView, and onCreateOptionsMenu chooses which actions to show. A tapped item
 * plays its raw audio in a loop. mMediaPlayer and mResourcePlaying track that playback between
 * taps, and stopSound ends it on pause, on any menu action or before a new sound starts. The host
 * must be a MainActivity and an ActionBarActivity, because both casts are unchecked.
 */
package com.brivira.newbornheartrates.fragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brivira.newbornheartrates.MainActivity;
import com.brivira.newbornheartrates.R;
import com.brivira.newbornheartrates.adapter.SoundBitesListAdapter;
import com.brivira.newbornheartrates.model.SoundBite;

import java.util.Collections;
import java.util.List;

/**
 * A fragment representing a list of {@link SoundBite}s where the list can be selected
 * from all, only favourites, and be shown with hidden contents.
 * The fragment itself responds to item selection on the list by playing
 * the selected {@link SoundBite}; it must be attached to a {@link MainActivity}.
 */
public class SoundBitesListFragment extends Fragment implements
        SoundBitesListAdapter.SoundBitesListInteractionListener {

    private static final String ARG_FAVOURITES = "favourites";
    private static final String ARG_QUIZ = "quiz";

    private String mTitle;
    private Toolbar mSubToolbar;
    private TextView mSubToolbarTitle;
    private MediaPlayer mMediaPlayer;
    /**
     * Zero means no sound counts as playing; otherwise this is the raw resource id that playSound
     * last started.
     */
    private int mResourcePlaying = 0;
    private SoundBitesListAdapter mAdapter;
    private List<SoundBite> mSoundBiteList;

    /**
     * @param favourites    whether to list all {@link SoundBite}s or only favourites
     * @param quiz          whether to show {@link SoundBite}s in quiz mode or not
     * @return A new instance of fragment SoundBitesListFragment.
     */
    public static SoundBitesListFragment newInstance(boolean favourites, boolean quiz) {
        SoundBitesListFragment fragment = new SoundBitesListFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_FAVOURITES, favourites);
        args.putBoolean(ARG_QUIZ, quiz);
        fragment.setArguments(args);
        return fragment;
    }
    
    /**
     * The framework needs this public no-argument constructor to re-create the fragment; the
     * arguments come back through the Bundle set in newInstance.
     */
    public SoundBitesListFragment(){}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is used without a null check here and elsewhere, so the fragment must be
        // created through newInstance.
        mSoundBiteList = SoundBite.findAll(getArguments().getBoolean(ARG_FAVOURITES));

        if (getArguments().getBoolean(ARG_QUIZ)) {
            // Without the shuffle the quiz would keep the ascending file-name order that findAll
            // returns.
            Collections.shuffle(mSoundBiteList);
        }

        mAdapter = new SoundBitesListAdapter(
                getActivity(),
                mSoundBiteList,
                this,
                getArguments().getBoolean(ARG_QUIZ)
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sound_bites_list, container, false);

        mSubToolbar = (Toolbar) view.findViewById(R.id.toolbar_now_playing);
        // In quiz mode the now-playing bar is hidden and mSubToolbarTitle stays null, which is why
        // updateSubToolbar checks for null.
        if (getArguments().getBoolean(ARG_QUIZ)) {
            mSubToolbar.setVisibility(View.GONE);
        } else {
            mSubToolbarTitle = (TextView) mSubToolbar.findViewById(R.id.toolbar_now_playing_title);
            mSubToolbarTitle.setTypeface(
                    Typeface.createFromAsset(
                            getActivity().getAssets(),
                            "RobotoCondensed-Regular.ttf"
                    )
            );
            // 18 sp is used for this prompt and 26 sp for a playing title.
            updateSubToolbar(getText(R.string.select_soundbite).toString(), 18);
        }

         RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.soundBitesListRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);
        // Restores the action bar title that onSaveInstanceState stored under "title".
        if (savedInstanceState != null) {
            ((ActionBarActivity) getActivity()).getSupportActionBar()
                    .setTitle(savedInstanceState.getString("title"));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Quiz takes priority over favourites: with quiz=true and favourites=true the title is
        // title_quiz.
        mTitle = getString(
                (getArguments().getBoolean(ARG_QUIZ))
                        ? R.string.title_quiz
                        : ((getArguments().getBoolean(ARG_FAVOURITES))
                        ? R.string.title_favourites
                        :R.string.title_browse_all)
        );
        ((MainActivity) activity).onSectionAttached(mTitle);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.soundbite_list_menu, menu);

        // Quiz shows reset and answer; the other lists show favourite on the full list and
        // unfavourite on the favourites list.
        if (getArguments().getBoolean(ARG_QUIZ)) {
            menu.findItem(R.id.action_reset).setVisible(true);
            menu.findItem(R.id.action_answer).setVisible(true);
        } else {
            boolean favouritesList = getArguments().getBoolean(ARG_FAVOURITES);
            menu.findItem(R.id.action_favourite).setVisible(!favouritesList);
            menu.findItem(R.id.action_unfavourite).setVisible(favouritesList);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu selection stops playback first, even when no item is selected.
        stopSound();

        boolean result = true;
        String message;
        SoundBite selectedItem = mAdapter.getSelectedItem();

        // The adapter's selected position starts at 0, so the first row counts as selected before
        // any touch; only an empty list gives null here.
        if (selectedItem != null) {
            switch (item.getItemId()) {
                case R.id.action_favourite:
                    if (! selectedItem.isFavourite) {
                        selectedItem.isFavourite = true;
                        selectedItem.save();
                        message = selectedItem.getTitle()
                                + " added to your favourites";
                    } else {
                        message = selectedItem.getTitle()
                                + " is already in your favourites";
                    }
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    break;
                case R.id.action_unfavourite:
                    // The favourites list is reloaded so the removed item disappears. The adapter
                    // then holds a new list, and mSoundBiteList no longer matches it.
                    selectedItem.isFavourite = false;
                    selectedItem.save();
                    mAdapter.updateList(SoundBite.findAll(true));
                    Toast.makeText(getActivity(), selectedItem.getTitle()
                            + " removed from your favourites", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.action_answer:
                    mAdapter.showItem(selectedItem);
                    break;
                case R.id.action_reset:
                    // Reset always builds a quiz over all sound bites, which reshuffles the list
                    // and hides every title again.
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, newInstance(false, true))
                            .commit();
                    break;
                default:
                    result = super.onOptionsItemSelected(item);
                    break;
            }
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onPause() {
        stopSound();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", mTitle);
    }

    @Override
    public void onSoundBitesListItemSelected(SoundBite soundBite) {
        // A sound already stopped by a pause or a menu action no longer counts as playing
        if (mMediaPlayer == null) {
            mResourcePlaying = 0;
        }
        stopSound();

        // getIdentifier looks up a raw resource by the stored file name and returns 0 when no
        // resource has that name.
        int resourceId = getResources()
                .getIdentifier(soundBite.getFileName(), "raw", getActivity().getPackageName());

        // Selecting the sound bite that is already playing only stops it
        if (mResourcePlaying != resourceId) {
            playSound(resourceId, soundBite.getTitle());
        } else {
            mResourcePlaying = 0;
        }
    }

    /**
     * Clearing the field after release tells onSoundBitesListItemSelected that nothing is playing
     * any more.
     */
    void stopSound() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        updateSubToolbar(getText(R.string.select_soundbite).toString(), 18);
    }

    void playSound(int resourceId, String title) {
        mMediaPlayer = MediaPlayer.create(getActivity(), resourceId);
        // Looping keeps the heartbeat sounding until stopSound releases the player.
        mMediaPlayer.setLooping(true);
        mMediaPlayer.start();
        // Recording the id lets the next tap on the same item act as a toggle.
        mResourcePlaying = resourceId;

        // The seeded titles are numbers, so a title of "60" is shown as "60 BPM" in the larger 26
        // sp size.
        updateSubToolbar(title + " BPM", 26);
    }

    void updateSubToolbar(String text, int textSize) {
        // mSubToolbarTitle is null in quiz mode and before onCreateView runs, so calls at those
        // times change nothing.
        if (mSubToolbarTitle != null) {
            mSubToolbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            mSubToolbarTitle.setText(text);
        }
    }
}
