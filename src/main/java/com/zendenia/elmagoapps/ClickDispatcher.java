/*
 * Routes a view click to one of several behaviours chosen by mode, with target and payload cast to
 * types that depend on that mode. Modes 0, 1 and 3 pass the clicked holder's adapter position to a
 * listener. Modes 2, 4 and 5 open another screen for the clicked item. Any other mode edits a
 * search query from an on-screen key and re-filters the results. The creator must pair each mode
 * with a matching target and payload, or the casts in onClick throw ClassCastException.
 */
package com.zendenia.elmagoapps;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;


public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Picks the onClick branch. Values outside 0 to 5, such as the 6 that MovieAdapter passes for
     * keyboard keys, reach the default keyboard branch.
     */
    public final int mode;
    public final Object target;
    public final Object payload;

    public ClickDispatcher(Object target, Object payload, int mode) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                ChannelViewHolder3 channelHolder = (ChannelViewHolder3) this.target;
                // KeyPressHandler sets blocked after it has already reported this position for an
                // Enter or D-pad centre press. A true flag makes this click only reset it, so the
                // same position is not reported twice.
                if (channelHolder.blocked) {
                    channelHolder.blocked = false;
                } else {
                    IndexCallback2 indexCallback = (IndexCallback2) this.payload;
                    if (indexCallback != null) {
                        indexCallback.onIndex(channelHolder.getBindingAdapterPosition());
                    }
                    channelHolder.blocked = false;
                }
                break;
            case 1:
                TitleViewHolder titleHolder = (TitleViewHolder) this.target;
                SeriesSelectionListener seriesListener = (SeriesSelectionListener) this.payload;
                int adapterPosition = titleHolder.getBindingAdapterPosition();
                if (seriesListener != null) {
                    seriesListener.onCategorySelected(adapterPosition);
                }
                break;
            case 2:
                PeliSeriesVertical activity = (PeliSeriesVertical) this.target;
                // getClass() only makes a null activity fail here with a NullPointerException
                // before any intent is built.
                activity.getClass();
                Intent intent = new Intent(activity, FullCategoryVertical.class);
                MovieCategoryItem categoryItem = (MovieCategoryItem) this.payload;
                intent.putExtra("categoryName", categoryItem.getName());
                // The sample list travels as a Gson JSON string extra under categorySamplesJson,
                // next to the plain category name.
                intent.putExtra("categorySamplesJson", new Gson().toJson(categoryItem.getSamples()));
                activity.startActivity(intent);
                break;
            case 3:
                ImageViewHolder imageHolder = (ImageViewHolder) this.target;
                MovieClickListener movieListener = (MovieClickListener) this.payload;
                if (movieListener != null) {
                    // The listener must be a MultiCallbackListener whose host is a
                    // MiniPlayerMovies. The call passes that host and the holder's position.
                    MiniPlayerMovies.dispatchRecommendationClick((MiniPlayerMovies) ((MultiCallbackListener) movieListener).host, imageHolder.getBindingAdapterPosition());
                }
                break;
            case 4:
                // The holder's position indexes the host RedirectSeries' episodes list directly,
                // so the holder must still be bound when it is clicked.
                MovieItem movie = ((RedirectSeries) ((MultiCallbackListener) this.payload).host).episodes.get(((EpisodeVerticalViewHolder) this.target).getBindingAdapterPosition());
                Intent playerIntent = new Intent((RedirectSeries) ((MultiCallbackListener) this.payload).host, ExoPlayerActivity.class);
                playerIntent.putExtra("videoUrl", movie.getUrl());
                playerIntent.putExtra("title", movie.getName());
                ((RedirectSeries) ((MultiCallbackListener) this.payload).host).startActivity(playerIntent);
                break;
            case 5:
                SeriesGridAdapter2 gridAdapter = (SeriesGridAdapter2) this.target;
                gridAdapter.getClass();
                int adapterPosition2 = ((SeriesViewHolder) this.payload).getBindingAdapterPosition();
                // A holder no longer bound to a position ignores the click.
                if (adapterPosition2 != RecyclerView.NO_POSITION) {
                    SeriesItem seriesItem = gridAdapter.seriesList.get(adapterPosition2);
                    SeriesVertical.openSeries(gridAdapter.parentVertical, seriesItem);
                }
                break;
            default:
                SearchActivityRef ref = (SearchActivityRef) this.target;
                if (ref != null) {
                    SearchActivity searchActivity = ref.activity;
                    searchActivity.getClass();
                    String key = (String) this.payload;
                    key.getClass();
                    int action = -1;
                    // Maps the key label to an action. "<<" deletes, " " appends a space, "OK"
                    // leaves the query as it is, and any other label is appended as it stands.
                    // Example: query "MA" plus key "R" gives "MAR", then "<<" gives "MA".
                    switch (key) {
                        case "<<":
                            action = 1;
                            break;
                        case " ":
                            action = 0;
                            break;
                        case "OK":
                            action = 2;
                            break;
                    }
                    switch (action) {
                        case 0:
                            searchActivity.query = searchActivity.query + " ";
                            break;
                        case 1:
                            // Skipping an empty query avoids substring(0, -1), which would throw.
                            if (!TextUtils.isEmpty(searchActivity.query)) {
                                String str = searchActivity.query;
                                searchActivity.query = str.substring(0, str.length() - 1);
                            }
                            break;
                        case 2:
                            break;
                        default:
                            searchActivity.query = searchActivity.query + key;
                            break;
                    }
                    searchActivity.statusText.setText("Buscar: " + searchActivity.query);
                    String input = searchActivity.query;
                    // Results are rebuilt from pendingItems on every key, OK included, by a
                    // case-insensitive substring match. For example, "mar" matches an item named
                    // "Marte". An empty query leaves the list empty.
                    searchActivity.results.clear();
                    if (TextUtils.isEmpty(input)) {
                        searchActivity.resultsAdapter.notifyDataSetChanged();
                    } else {
                        String term = input.toLowerCase();
                        for (SearchItem item : searchActivity.pendingItems) {
                            if (item.name.toLowerCase().contains(term)) {
                                searchActivity.results.add(item);
                            }
                        }
                        // After a non-empty filter, pageSize is reset to 20 in both the activity
                        // and the adapter, which keeps the two values equal.
                        searchActivity.pageSize = 20;
                        SearchResultsAdapter resultsAdapter = searchActivity.resultsAdapter;
                        resultsAdapter.pageSize = 20;
                        resultsAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }
}
