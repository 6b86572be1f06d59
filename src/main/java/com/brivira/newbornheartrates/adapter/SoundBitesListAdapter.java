package com.brivira.newbornheartrates.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivira.newbornheartrates.R;
import com.brivira.newbornheartrates.model.SoundBite;

import java.util.List;

/**
 * Adapter to populate a {@link android.support.v7.widget.RecyclerView} with items
 * representing {@link SoundBite}s.
 */
public class SoundBitesListAdapter extends RecyclerView.Adapter<SoundBitesListAdapter.ViewHolder> {

    /**
     * Only read on touch and click, so this listener must be non-null whenever rows can be tapped.
     */
    private final SoundBitesListInteractionListener mListener;
    private List<SoundBite> mSoundBites;
    private Typeface mTypeface;
    /**
     * Starts at 0, so before any touch the first row is highlighted and getSelectedItem returns
     * the first item.
     */
    private int mSelectedPosition;
    private final boolean mQuizMode;

    /**
     * Constructor for the {@link SoundBitesListAdapter}.
     *
     * @param context       context in which the list exists
     * @param soundBites    list of {@link SoundBite} items for the list to represent
     * @param listener      listener to be used to implement the active and
     *                      passive interactions of the list
     * @param quizMode      whether the list is to be displayed in quiz mode or not
     */
    public SoundBitesListAdapter(Context context, List<SoundBite> soundBites,
                                 SoundBitesListInteractionListener listener, boolean quizMode) {

        mSoundBites = soundBites;
        mListener = listener;
        mQuizMode = quizMode;
    }

    /**
     * Modify the specified data on the list.
     *
     * @param soundBites updated list of {@link SoundBite} items for the list to represent
     */
    public void updateList(List<SoundBite> soundBites) {
         // The selection index is kept across the swap, so it may now point at a different item or
         // past the end of the new list.
         mSoundBites = soundBites;
        notifyDataSetChanged();
    }

    /**
     * Returns null instead of throwing when the selected index is not in the current list, e.g. an
     * empty list or one shortened by updateList.
     */
    public SoundBite getSelectedItem() {
        SoundBite soundBite = null;
        try {
            soundBite = mSoundBites.get(mSelectedPosition);
        } catch (Exception e) {
            // Most likely the list has no items so no item selected to get
        }
        return soundBite;
    }

    /**
     * Only the row at the selected position is redrawn, so the item passed should be the one at
     * that position; any other item shows its title only when its own row is next rebound.
     */
    public void showItem(SoundBite soundBite) {
        soundBite.setShow(true);
        notifyItemChanged(mSelectedPosition);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.row_item_sound_bite_list, parent, false);

        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {

        viewHolder.bindSoundBite(position, mQuizMode);
    }

    @Override
    public int getItemCount() {
        return mSoundBites.size();
    }

    /**
     * Viewholder for the {@link SoundBitesListAdapter}, exposing the
     * individual items on the list to set their data and listen for touch.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleTextView;

        private SoundBite mSoundBite;

        /**
         * Constructor for the {@link ViewHolder} initialising the views
         * of a single list item.
         *
         * @param itemLayoutView    layout containing the views for the item
         */
        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            itemLayoutView.setOnClickListener(this);

            // Instantiate views displaying individual model data
            titleTextView = (TextView) itemLayoutView.findViewById(R.id.titleTextView);
        }

        public void bindSoundBite(int position, final boolean quizMode) {
            // A holder is reused for many positions, so mSoundBite and the touch listener are
            // replaced on every bind and onClick acts on the item bound last.
            mSoundBite = mSoundBites.get(position);

            String titleText = mSoundBite.getTitle();
            // The show flag is ignored outside quiz mode, where every title is visible.
            if (quizMode && mSoundBite.isHidden()) {
                titleText = "?";
            }
            titleTextView.setText(titleText);

            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Down, move, up and cancel return false and are left unconsumed, so the
                    // view's own click handling still runs and onClick fires; any other action
                    // returns true.
                    boolean result = false;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Selection moves on press, before the click, so the row is
                            // highlighted as soon as it is touched; up and cancel reselect the
                            // same row.
                            selectPosition(getPosition());
                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                        case MotionEvent.ACTION_UP:
                            selectPosition(getPosition());
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            selectPosition(getPosition());
                            break;
                        default:
                            result = true;
                            break;
                    }
                    return result;
                }
            });

            // Set on every bind because a recycled view keeps the background of the row it showed
            // before.
            if (mSelectedPosition == getPosition()) {
                itemView.setBackgroundColor(
                        itemView.getContext().getResources().getColor(R.color.selected_gray)
                );
            } else {
                itemView.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        @Override
        public void onClick(View v) {
            mListener.onSoundBitesListItemSelected(mSoundBite);
        }

        /**
         * Both rows are refreshed so the old highlight is cleared; selecting the current row
         * notifies it twice.
         */
        public void selectPosition(int position) {
            int oldSelectedPosition = mSelectedPosition;
            mSelectedPosition = position;
            notifyItemChanged(oldSelectedPosition);
            notifyItemChanged(position);
        }
    }

    /**
     * Listener implemented by the {@link android.app.Activity}
     * or {@link android.support.v4.app.Fragment} holding a list of {@link SoundBite}s in order
     * to define interactions with the items on the list.
     */
    public interface SoundBitesListInteractionListener {
        void onSoundBitesListItemSelected(SoundBite soundBite);
    }
}
