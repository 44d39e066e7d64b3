/*
 * Reacts to focus moving on and off list items. holderType decides which view holder class the
 * stored holder is cast to and what happens. Most cases scale the focused view up to 110% over 120
 * or 150 ms and back to 100% when focus leaves; others toggle selected state or a background. When
 * the holder has a real adapter position, the focused item's data goes to its adapter or activity.
 * Case 7 also records the focused view on a Series, and KeyEventRouter case 5 later restores focus
 * to that view.
 */
package com.zendenia.elmagoapps;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import adapters.MovieKeyAdapter;
import listeners.PositionClickListener;

/**
 * Focus handling shared by several view holders; holderType selects which holder is wrapped.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {

    /**
     * Cases 0 to 8 each name one holder class; any other value is handled as a SeriesViewHolder.
     */
    public final int holderType;
    /**
     * Cast to the class its holderType case expects on every focus change, so a mismatch throws
     * ClassCastException at the first focus event and not at construction.
     */
    public final RecyclerView.ViewHolder holder;


    public FocusChangeListener(RecyclerView.ViewHolder baseHolder, int holderType) {
        this.holderType = holderType;
        this.holder = baseHolder;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.holderType) {
            // Floating category list: focus marks the text selected, which lets a marquee TextView
            // scroll, and losing focus clears it.
            case 0:
                FloatingCategoryViewHolder floatingCategoryViewHolder = (FloatingCategoryViewHolder) this.holder;
                TextView textView = floatingCategoryViewHolder.textView;
                if (hasFocus) {
                    textView.setSelected(true);
                    // NO_POSITION is never used to index or scroll, so this case acts only
                    // for a holder with a position.
                    int categoryPosition = floatingCategoryViewHolder.getPosition();
                    if (categoryPosition != RecyclerView.NO_POSITION && FloatingCategoryAdapter.getListener(floatingCategoryViewHolder.adapter) != null) {
                        // Posting defers the PositionClickListener until the current focus
                        // dispatch has finished on the UI thread; nothing is posted when the
                        // adapter has no listener.
                        view.post(new PositionClickListener(categoryPosition, 2, floatingCategoryViewHolder));
                        return;
                    }
                    return;
                }
                textView.setSelected(false);
                return;
            // Floating channel list: the title's selected state simply mirrors focus.
            case 1:
                FloatingChannelViewHolder floatingChannelViewHolder = (FloatingChannelViewHolder) this.holder;
                floatingChannelViewHolder.titleView.setSelected(hasFocus);
                return;
            // Movie grid: the getClass call makes a wrong holder class fail before any animation,
            // then focus scales the item to 110% over 120 ms and loss restores 100%.
            case 2:
                ((MovieViewHolder) this.holder).getClass();
                if (hasFocus) {
                    view.animate().scaleX(1.1f).scaleY(1.1f).setDuration(120).start();
                    int moviePosition = this.holder.getPosition();
                    if (moviePosition != RecyclerView.NO_POSITION) {
                        MovieListAdapter movieListAdapter = ((MovieViewHolder) this.holder).adapter;
                        // The position indexes the adapter's movie list directly, so position 3
                        // passes the fourth MovieItem; the list must match what the adapter shows.
                        movieListAdapter.onViewFocusChanged((MovieItem) MovieListAdapter.getMovieList(movieListAdapter).get(moviePosition));
                        return;
                    }
                    return;
                }
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(120).start();
                return;
            // Horizontal movie row: scales the same way as case 2, but passes the position to the
            // adapter along with the MovieItem.
            case 3:
                MovieHorizontalViewHolder movieHorizontalViewHolder = (MovieHorizontalViewHolder) this.holder;
                movieHorizontalViewHolder.getClass();
                if (hasFocus) {
                    view.animate().scaleX(1.1f).scaleY(1.1f).setDuration(120).start();
                    int horizontalPosition = movieHorizontalViewHolder.getPosition();
                    if (horizontalPosition != RecyclerView.NO_POSITION) {
                        MovieListAdapterHorizontal horizontalAdapter = movieHorizontalViewHolder.horizontalAdapter;
                        horizontalAdapter.onViewFocusChanged((MovieItem) MovieListAdapterHorizontal.getMovieList(horizontalAdapter).get(horizontalPosition), horizontalPosition);
                        return;
                    }
                    return;
                }
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(120).start();
                return;
            case 4:
                ItemViewHolder itemViewHolder = (ItemViewHolder) this.holder;
                TextView titleView = itemViewHolder.textView;
                View highlightView = itemViewHolder.selectionView;
                if (hasFocus) {
                    // Search result: scale up, mark the highlight view and bring the view to the
                    // front so its enlarged bounds draw over neighbours; invalidating the parent
                    // makes it redraw in the new order.
                    view.animate().scaleX(1.1f).scaleY(1.1f).setDuration(120).start();
                    highlightView.setSelected(true);
                    view.bringToFront();
                    ((ViewGroup) view.getParent()).invalidate();
                    int resultPosition = itemViewHolder.getPosition();
                    if (resultPosition != RecyclerView.NO_POSITION) {
                        SearchResultsAdapter searchResultsAdapter = itemViewHolder.adapter;
                        SearchItem searchItem = (SearchItem) searchResultsAdapter.items.get(resultPosition);
                        // An empty iconHorizontal and a null one both reach loadPoster as null.
                        SearchActivity.loadPoster(searchResultsAdapter.activity, !TextUtils.isEmpty(searchItem.iconHorizontal) ? searchItem.iconHorizontal : null);
                        String title = ((SearchItem) searchResultsAdapter.items.get(resultPosition)).name;
                        // long titles scroll as a marquee
                        if (title == null || title.length() <= 14) {
                            // Threshold example: a 14-char title returns here unselected, while a
                            // 15-char one reaches setSelected below.
                            return;
                        } else {
                            titleView.setSelected(true);
                            return;
                        }
                    }
                    return;
                }
                // Focus loss undoes all three changes, including the title selection that only
                // long titles received.
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(120).start();
                highlightView.setSelected(false);
                titleView.setSelected(false);
                return;
            case 5:
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) this.holder;
                if (hasFocus) {
                    int itemPosition = categoryViewHolder.getPosition();
                    if (itemPosition != RecyclerView.NO_POSITION) {
                        SearchItem item = (SearchItem) categoryViewHolder.adapter.items.get(itemPosition);
                    }
                } else {
                    categoryViewHolder.getClass();
                }
                return;
            // Series categories: scale to 110% over 150 ms on focus and back on loss, with no item
            // passed on.
            case 6:
                SeriesCategoryViewHolder seriesCategoryViewHolder = (SeriesCategoryViewHolder) this.holder;
                seriesCategoryViewHolder.getClass();
                if (hasFocus) {
                    view.animate().scaleX(1.1f).scaleY(1.1f).setDuration(150).start();
                    if (seriesCategoryViewHolder.getPosition() != RecyclerView.NO_POSITION) {
                        seriesCategoryViewHolder.categoryAdapter.getClass();
                        return;
                    }
                    return;
                }
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start();
                return;
            // Movie key list: focus swaps in the button_focus background and loss makes it
            // transparent.
            case 7:
                MovieKeyViewHolder movieKeyViewHolder = (MovieKeyViewHolder) this.holder;
                movieKeyViewHolder.getClass();
                if (hasFocus) {
                    view.setBackgroundResource(R.drawable.button_focus);
                    MovieKeyAdapter keyAdapter = movieKeyViewHolder.adapter;
                    SeriesResultConsumer seriesResultConsumer = (SeriesResultConsumer) keyAdapter.callback;
                    int seriesPosition = movieKeyViewHolder.getPosition();
                    // A holder with no position has no series to show.
                    if (seriesPosition == RecyclerView.NO_POSITION) return;
                    // The focused SeriesItem goes to the adapter callback, then this view is
                    // stored as previousFocus on the host's Series, which KeyEventRouter case 5
                    // focuses again when the menu closes.
                    seriesResultConsumer.accept((SeriesItem) ((ArrayList) keyAdapter.items).get(seriesPosition));
                    ((SeriesResultConsumer) keyAdapter.host).series.previousFocus = view;
                    return;
                }
                view.setBackgroundResource(android.R.color.transparent);
                return;
            // Series list: the same 150 ms scaling as case 6, and the SeriesItem at the holder's
            // position goes to the adapter's onViewFocusChanged.
            case 8:
                ((SeriesListViewHolder) this.holder).getClass();
                if (hasFocus) {
                    view.animate().scaleX(1.1f).scaleY(1.1f).setDuration(150).start();
                    int listPosition = this.holder.getPosition();
                    if (listPosition != RecyclerView.NO_POSITION) {
                        SeriesListAdapter seriesListAdapter = ((SeriesListViewHolder) this.holder).adapter;
                        seriesListAdapter.onViewFocusChanged((SeriesItem) SeriesListAdapter.seriesListOf(seriesListAdapter).get(listPosition));
                        return;
                    }
                    return;
                }
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start();
                return;
            // Any other holderType: vertical series list, handled as in case 8.
            default:
                SeriesViewHolder seriesViewHolder = (SeriesViewHolder) this.holder;
                seriesViewHolder.getClass();
                if (hasFocus) {
                    view.animate().scaleX(1.1f).scaleY(1.1f).setDuration(150).start();
                    int verticalPosition = seriesViewHolder.getPosition();
                    if (verticalPosition != RecyclerView.NO_POSITION) {
                        SeriesListAdapterVertical seriesListAdapterVertical = seriesViewHolder.adapter;
                        seriesListAdapterVertical.onViewFocusChanged((SeriesItem) SeriesListAdapterVertical.seriesListOf(seriesListAdapterVertical).get(verticalPosition));
                        return;
                    }
                    return;
                }
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start();
                return;
        }
    }
}
