/*
 * Routes D-pad key events for several screens and list holders: routerType picks how the stored
 * target is cast and which key it reacts to. Handled keys move focus between list items, a side
 * menu and search results, or tell an adapter listener about the press. Returning false leaves the
 * key to the default focus search, as happens for every key outside the one each case handles.
 * Case 5 restores the focus that FocusChangeListener case 7 records.
 */
package com.zendenia.elmagoapps;

import android.view.KeyEvent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

/**
 * D-pad key handling shared by several screens and view holders; routerType selects the target.
 */
public final class KeyEventRouter implements View.OnKeyListener {

    public final int routerType;
    public final Object target;


    /**
     * routerType must match the runtime class of target for its case, or the first key event
     * throws ClassCastException. Values 0 to 5 each pick a target; any other value is treated as a
     * MovieKeyViewHolder.
     */
    public KeyEventRouter(Object target, int routerType) {
        this.routerType = routerType;
        this.target = target;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        switch (this.routerType) {
            case 0:
                FloatingCategoryViewHolder floatingCategoryViewHolder = (FloatingCategoryViewHolder) this.target;
                floatingCategoryViewHolder.getClass();
                // Only presses act and releases pass through.
                // Returning true consumes the key.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    FloatingCategoryAdapter floatingCategoryAdapter = floatingCategoryViewHolder.adapter;
                    // With no listener set, the press is not consumed and normal focus movement to
                    // the right goes ahead.
                    if (FloatingCategoryAdapter.getListener(floatingCategoryAdapter) != null) {
                        FloatingCategoryAdapter.getListener(floatingCategoryAdapter).onCategoryRightKey(floatingCategoryViewHolder.getPosition());
                        return true;
                    }
                }
                return false;
            case 1:
                FloatingChannelViewHolder floatingChannelViewHolder = (FloatingChannelViewHolder) this.target;
                floatingChannelViewHolder.getClass();
                // ACTION_DOWN, a bound position, DPAD_LEFT and a set click listener are all needed
                // before the key is consumed.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && floatingChannelViewHolder.getPosition() != RecyclerView.NO_POSITION && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    FloatingChannelsAdapter floatingChannelsAdapter = floatingChannelViewHolder.adapter;
                    if (FloatingChannelsAdapter.getClickListener(floatingChannelsAdapter) != null) {
                        FloatingChannelsAdapter.getClickListener(floatingChannelsAdapter).onPrimaryAction();
                        return true;
                    }
                }
                return false;
            case 2:
                // The activity makes the whole decision here, including the return value.
                return PeliSeriesNetflixActivity.handleMenuKey((PeliSeriesNetflixActivity) this.target, view, keyCode, keyEvent);
            case 3:
                PosterViewHolder posterViewHolder = (PosterViewHolder) this.target;
                posterViewHolder.getClass();
                // Only the first poster, at position 0, opens the menu on LEFT; from any other
                // poster LEFT moves focus normally.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT && posterViewHolder.getPosition() == 0) {
                    PosterAdapter posterAdapter = posterViewHolder.adapter;
                    // If the menu is already open, the key is not consumed, so the default search
                    // can move focus into it.
                    if (!PeliSeriesNetflixActivity.isMenuOpen(posterAdapter.activity)) {
                        PeliSeriesNetflixActivity.expandMenu(posterAdapter.activity);
                        PeliSeriesNetflixActivity.getLayoutMenuOpcion1(posterAdapter.activity).requestFocus();
                        return true;
                    }
                }
                return false;
            case 4:
                SearchActivityVertical searchActivityVertical = (SearchActivityVertical) this.target;
                searchActivityVertical.getClass();
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // DOWN is consumed even with no results, so focus never leaves through the
                    // default search; with results, the first visible child takes focus.
                    if (searchActivityVertical.resultsRecycler.getChildCount() > 0) {
                        searchActivityVertical.resultsRecycler.getChildAt(0).requestFocus();
                    }
                    return true;
                } else {
                    return false;
                }
            case 5:
                Series series = (Series) this.target;
                series.getClass();
                // RIGHT collapses the menu and is always consumed; focus returns to the view
                // FocusChangeListener case 7 stored, or stays where it is when none is stored.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    series.setMenuExpanded(false);
                    View previousFocus = series.previousFocus;
                    if (previousFocus != null) {
                        previousFocus.requestFocus();
                        return true;
                    }
                    return true;
                }
                return false;
            default:
                MovieKeyViewHolder movieKeyViewHolder = (MovieKeyViewHolder) this.target;
                movieKeyViewHolder.getClass();
                // This branch consumes no key, so LEFT and every other key fall through to default
                // handling.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    int position = movieKeyViewHolder.getPosition();
                    return false;
                }
                return false;
        }
    }
}
