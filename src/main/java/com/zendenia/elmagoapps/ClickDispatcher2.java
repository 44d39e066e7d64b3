/*
 * Routes clicks from many list rows and screens through one View.OnClickListener class: each
 * creator passes itself as target with a fixed id, and onClick casts target back and forwards the
 * click. Row cases read the holder's current adapter position and skip NO_POSITION before calling
 * the adapter's listener, so a click on a row being removed does nothing. Some cases start player
 * or search activities directly, packing item fields and Gson JSON into Intent extras. Case 11
 * grows the search screen's page size, and any id outside 0 to 16 falls to the default case.
 */
package com.zendenia.elmagoapps;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;

import adapters.MovieKeyAdapter;

// Shared click listener; the id selects which holder or screen handles the click.
public final class ClickDispatcher2 implements View.OnClickListener {
    /**
     * Case selector fixed at construction; EpisodeViewHolder passes 0, and every id must match the
     * target type its case casts to.
     */
    public final int id;
    /**
     * The holder or activity that created this listener, kept as Object so one class can serve
     * every case.
     */
    public final Object target;

    public ClickDispatcher2(Object target, int id) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // The id was fixed at construction, so each case may cast target to the one type that id
        // was created with; a mismatched pair throws ClassCastException here.
        switch (id) {
            // Episode row: the row's adapter position goes to the adapter's listener, and with no
            // listener set the click is dropped before the position is read.
            case 0: {
                EpisodeViewHolder holder = (EpisodeViewHolder) target;
                EpisodesAdapter adapter;
                int position;
                adapter = holder.adapter;
                if (EpisodesAdapter.getListener(adapter) != null) {
                    // getBindingAdapterPosition gives the row's index within this adapter and
                    // returns NO_POSITION while the holder is unbound or an update is pending
                    // layout.
                    position = holder.getBindingAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        EpisodesAdapter.getListener(adapter).onEvent(position);
                    }
                }
                break;
            }
            // Floating category row: unlike case 0 the position is checked first, then passed to
            // onCategoryClick if a listener is set.
            case 1: {
                FloatingCategoryViewHolder holder = (FloatingCategoryViewHolder) target;
                FloatingCategoryAdapter adapter;
                int position;
                position = holder.getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    adapter = holder.adapter;
                    if (FloatingCategoryAdapter.getListener(adapter) != null) {
                        FloatingCategoryAdapter.getListener(adapter).onCategoryClick(position);
                    }
                }
                break;
            }
            // Floating channel row: same flow as case 0, ending in the click listener's
            // onItemSelected.
            case 2: {
                FloatingChannelViewHolder holder = (FloatingChannelViewHolder) target;
                FloatingChannelsAdapter adapter;
                int position;
                adapter = holder.adapter;
                if (FloatingChannelsAdapter.getClickListener(adapter) != null) {
                    position = holder.getBindingAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        FloatingChannelsAdapter.getClickListener(adapter).onItemSelected(position);
                    }
                }
                break;
            }
            case 3: {
                // The login screen handles its own click; the clicked view is passed through
                // unchanged.
                LoginActivity.handleLoginClick((LoginActivity) target, v);
                break;
            }
            case 4: {
                // Movie list row: the position is reported through onIndexChanged on the adapter's
                // click listener.
                MovieViewHolder holder = (MovieViewHolder) target;
                MovieListAdapter adapter;
                int position;
                adapter = holder.adapter;
                if (MovieListAdapter.getClickListener(adapter) != null) {
                    position = holder.getBindingAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        MovieListAdapter.getClickListener(adapter).onIndexChanged(position);
                    }
                }
                break;
            }
            case 5: {
                ((MovieHorizontalViewHolder) target).horizontalAdapter.getClass();
                break;
            }
            case 6: {
                MovieFocusViewHolder holder = (MovieFocusViewHolder) target;
                MovieAdapter adapter;
                int position;
                adapter = holder.adapter;
                // adapter.owner is cast to SeriesIndexCallback before the null test, so a null
                // owner skips the click but a non-null owner of another type throws
                // ClassCastException.
                if ((SeriesIndexCallback) adapter.owner != null) {
                    position = holder.getBindingAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        ((SeriesIndexCallback) adapter.owner).onIndexChanged(position);
                    }
                }
                break;
            }
            case 7: {
                // target here is the PeliSeries activity itself, not a holder, and it opens its
                // own search.
                PeliSeries.openSearch((PeliSeries) target, v);
                break;
            }
            case 8: {
                PosterViewHolder holder = (PosterViewHolder) target;
                ArrayList list;
                PosterAdapter adapter;
                int position;
                MovieItem movie;
                Intent intent;
                Context context;
                Gson gson;
                position = holder.getBindingAdapterPosition();

                // A stale click on a detached holder never indexes the item list.
                if (position != RecyclerView.NO_POSITION) {
                    adapter = holder.adapter;
                    // The position indexes adapter.items directly, so the holder must be bound to
                    // that same list.
                    movie = (MovieItem) adapter.items.get(position);

                    // A row labelled "Continuar Viendo" (any case) goes straight to the
                    // full-screen player with four extras; every other row opens the mini player,
                    // which also gets the description and the whole row list.
                    if ("Continuar Viendo".equalsIgnoreCase(adapter.label)) {
                        context = adapter.activity;
                        intent = new Intent(context, FullScreenPlayerActivity.class);

                        intent.putExtra("movieTitle", movie.getName());
                        intent.putExtra("movieUrl", movie.getUrl());
                        intent.putExtra("movieIcon", movie.getIcono());
                        intent.putExtra("movieIconHorizontal", movie.getIconoHorizontal());

                        context.startActivity(intent);
                    } else {
                        Context context2 = adapter.activity;
                        intent = new Intent(context2, MiniPlayerMovies.class);

                        intent.putExtra("movieTitle", movie.getName());
                        intent.putExtra("movieUrl", movie.getUrl());
                        intent.putExtra("movieIcon", movie.getIcono());
                        intent.putExtra("movieIconHorizontal", movie.getIconoHorizontal());
                        intent.putExtra("movieDescription", movie.getDescripcion());

                        list = adapter.items;
                        gson = new Gson();
                        // The whole row, clicked movie included, is serialized as
                        // categorySamplesJson; unlike case 12 it is neither shuffled nor capped.
                        intent.putExtra("categorySamplesJson", gson.toJson(list));

                        context2.startActivity(intent);
                    }
                }

                break;
            }
            case 9: {
                // The PeliSeriesVertical activity is itself the Context that starts the search
                // screen; no extras are passed.
                Context context = (PeliSeriesVertical) target;
                Intent intent = new Intent(context, SearchActivityVertical.class);
                context.startActivity(intent);
                break;
            }
            case 10: {
                RecomendadosViewHolder holder = (RecomendadosViewHolder) target;
                RecomendadosPagerAdapter adapter;
                int position;
                position = holder.getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    adapter = holder.adapter;
                    if (RecomendadosPagerAdapter.getClickListener(adapter) != null) {
                        // The series is read from the pager's own list at the holder position.
                        SeriesItem series = (SeriesItem) RecomendadosPagerAdapter.getRecomendadosList(adapter).get(position);
                        PlayerMarker2 listener = RecomendadosPagerAdapter.getClickListener(adapter);
                        // The click listener is never called; it is cast to MultiCallbackListener
                        // only to reach its host activity, which launches the series, so any other
                        // listener type throws ClassCastException.
                        SeriesVertical activity = (SeriesVertical) ((MultiCallbackListener) listener).host;
                        SeriesVertical.launchSeries(activity, series);
                    }
                }
                break;
            }
            case 11: {
                SearchActivityRef listener = ((ShowMoreViewHolder) target).adapter.adapterListener;
                if (listener != null) {
                    SearchActivity activity = listener.activity;
                    // The page grows by 20 and is clamped to the result count: with pageSize 40
                    // and 45 results, newSize 60 exceeds 45 so pageSize becomes 45; with 100
                    // results it becomes 60.
                    int newSize = activity.pageSize + 20;
                    ArrayList results = activity.results;
                    int pageSize;
                    if (newSize > results.size()) {
                        pageSize = results.size();
                    } else {
                        pageSize = newSize;
                    }

                    // Activity and adapter page sizes are kept equal, then notifyDataSetChanged
                    // redraws every row so the newly shown ones bind.
                    activity.pageSize = pageSize;
                    activity.resultsAdapter.pageSize = activity.pageSize;
                    activity.resultsAdapter.notifyDataSetChanged();
                }
                break;
            }
            case 12: {
                ItemViewHolder holder = (ItemViewHolder) target;
                SearchResultsAdapter adapter;
                int position;
                adapter = holder.adapter;
                if (adapter.itemListener != null) {
                    position = holder.getBindingAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        SearchActivity activity = adapter.itemListener.activity;
                        ArrayList results = activity.results;
                        // The position indexes activity.results, so the adapter's rows must follow
                        // that list's order from its first entry.
                        SearchItem selected = (SearchItem) results.get(position);
                        // Type SERIE (any case) sends the whole SeriesItem as JSON to the series
                        // mini player; any other type is handled as a movie.
                        if ("SERIE".equalsIgnoreCase(selected.type)) {
                            SeriesItem series = selected.series;
                            if (series != null) {
                                String seriesJson = (new Gson()).toJson(series);
                                Intent intent = new Intent(activity, MiniPlayerSeries.class);
                                intent.putExtra("seriesJson", seriesJson);
                                activity.startActivity(intent);
                            } else {
                                // With no SeriesItem attached nothing opens; only an error is
                                // logged.
                                Log.e("SearchActivity", "No SeriesItem found for " + selected.name);
                            }
                        } else {
                            Intent intent = new Intent(activity, MiniPlayerMovies.class);
                            intent.putExtra("movieTitle", selected.name);
                            intent.putExtra("movieUrl", selected.url);
                            intent.putExtra("movieIcon", selected.icon);
                            intent.putExtra("movieIconHorizontal", selected.iconHorizontal);
                            intent.putExtra("movieDescription", selected.description);

                            // Other movies of the same category, excluding the selected one
                            ArrayList related = new ArrayList();
                            for (Object o : results) {
                                SearchItem item = (SearchItem) o;
                                if ("PELICULA".equalsIgnoreCase(item.type)) {
                                    String category = item.group;
                                    // The selected movie is excluded by title, so other movies
                                    // sharing its title are excluded too; item.name must be
                                    // non-null or this throws.
                                    if (category != null && category.equalsIgnoreCase(selected.group) && !item.name.equalsIgnoreCase(selected.name)) {
                                        related.add(item);
                                    }
                                }
                            }

                            // Shuffling then taking the first 10 gives a random sample: 25 matches
                            // yield 10 random ones, 4 matches yield all 4 in random order.
                            Collections.shuffle(related);
                            // The first 10 are copied into a new list instead of keeping a subList
                            // view of related.
                            ArrayList samples = related.size() > 10 ? new ArrayList(related.subList(0, 10)) : related;

                            // Samples are converted to MovieItem so the mini player gets
                            // categorySamplesJson as a list of movies, the same shape case 8 sends
                            // from poster rows.
                            ArrayList movies = new ArrayList();
                            for (Object o : samples) {
                                SearchItem sample = (SearchItem) o;
                                MovieItem movie = new MovieItem();
                                // The new MovieItem has no type, so each sample (all of type
                                // PELICULA) is tagged as a movie explicitly.
                                movie.setType("PELICULA");
                                movie.setName(sample.name);
                                movie.setUrl(sample.url);
                                movie.setIcono(sample.icon);
                                movie.setIconoHorizontal(sample.iconHorizontal);
                                movie.setDescripcion(sample.description);
                                movies.add(movie);
                            }

                            intent.putExtra("categorySamplesJson", (new Gson()).toJson(movies));
                            activity.startActivity(intent);
                        }
                    }
                }
                break;
            }
            case 13: {
                // Season row: the position goes to the listener's onPosition once the holder is
                // bound and a listener is set.
                SeasonViewHolder holder = (SeasonViewHolder) target;
                int position;
                SeasonListAdapter adapter;
                position = holder.getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    adapter = holder.adapter;
                    if (SeasonListAdapter.getListener(adapter) != null) {
                        SeasonListAdapter.getListener(adapter).onPosition(position);
                    }
                }
                break;
            }
            case 14: {
                ((SeriesCategoryViewHolder) target).categoryAdapter.getClass();
                break;
            }
            case 15: {
                MovieKeyViewHolder holder = (MovieKeyViewHolder) target;
                MovieKeyAdapter adapter = holder.adapter;

                // A detached or not yet laid out holder gives NO_POSITION, and the click is
                // skipped.
                int pos = holder.getBindingAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) break;
                ArrayList list = (ArrayList) adapter.items;

                // The series is read from adapter.items at the bound position; a null entry skips
                // the onSeriesClick callback, which is otherwise cast to SeriesResultConsumer and
                // given the series.
                SeriesItem series = (SeriesItem) list.get(pos);

                if (series != null) {
                    ((SeriesResultConsumer) adapter.onSeriesClick).accept(series);
                }
                break;
            }
            case 16: {
                ((SeriesListViewHolder) target).adapter.getClass();
                break;
            }
            default: {
                // Any other id, 17 and up or negative, is taken as the SeriesVertical search
                // click, so target must be that activity.
                SeriesVertical.onSearchClicked((SeriesVertical) target, v);
                break;
            }
        }
    }
}
