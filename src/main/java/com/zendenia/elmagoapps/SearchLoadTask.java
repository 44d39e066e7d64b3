/*
 * Runnable whose mode selects one of three jobs on a SearchActivity. Mode 0 focuses the first
 * alphabet row. Mode 1 reads the movie and series catalogs through SearchActivity.downloadText,
 * parses them into activity.pendingItems, and then posts a mode-2 task to the UI thread. Any other
 * mode shuffles those items into the results list and refreshes the adapter. Each catalog fails on
 * its own: a download that returns null or a parse error is logged or skipped, and the other
 * catalog is still read.
 */
package com.zendenia.elmagoapps;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;

public final class SearchLoadTask implements Runnable {
    public final int mode;
    public final SearchActivity activity;

    public SearchLoadTask(SearchActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        SearchActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                // With no attached child views in the alphabet list, nothing is focused.
                if (activity.alphabetRecycler.getChildCount() > 0) {
                    activity.alphabetRecycler.getChildAt(0).requestFocus();
                }
                return;
            }
            case 1: {
                String moviesJson = SearchActivity.downloadText("https://raw.githubusercontent.com/demo-user/femon/refs/heads/main/peliseries.json");
                // Entries are appended to this list; it is never cleared here.
                ArrayList<SearchItem> items = activity.pendingItems;
                if (moviesJson != null) {
                    try {
                        // The movie file must be a top-level array of categories. If a malformed
                        // entry throws partway through, the loop stops, but the items already
                        // added stay in the list.
                        JsonArray categories = new Gson().fromJson(moviesJson, JsonArray.class);
                        if (categories != null) {
                            for (int i = 0; i < categories.size(); i++) {
                                JsonObject category = categories.get(i).getAsJsonObject();
                                // A category with no "name" string leaves group as an empty string.
                                String group = "";
                                // instanceof JsonPrimitive is false for a missing key (get returns
                                // null) and for JSON null, objects or arrays, so only scalar
                                // values are read.
                                if (category.get("name") instanceof JsonPrimitive) {
                                    group = category.get("name").getAsString();
                                }
                                // has() is also true for "samples": null. In that case
                                // getAsJsonArray throws, and the rest of the movie file is
                                // skipped.
                                if (category.has("samples")) {
                                    JsonArray samples = category.getAsJsonArray("samples");
                                    for (int j = 0; j < samples.size(); j++) {
                                        JsonObject sample = samples.get(j).getAsJsonObject();
                                        SearchItem movie = new SearchItem();
                                        // Every entry from this file is tagged PELICULA, whether
                                        // it is a movie or not; missing or null fields stay null.
                                        movie.type = "PELICULA";
                                        if (sample.get("name") instanceof JsonPrimitive) {
                                            movie.name = sample.get("name").getAsString();
                                        }
                                        if (sample.get("url") instanceof JsonPrimitive) {
                                            movie.url = sample.get("url").getAsString();
                                        }
                                        if (sample.get("icono") instanceof JsonPrimitive) {
                                            movie.icon = sample.get("icono").getAsString();
                                        }
                                        if (sample.get("iconoHorizontal") instanceof JsonPrimitive) {
                                            movie.iconHorizontal = sample.get("iconoHorizontal").getAsString();
                                        }
                                        if (sample.get("descripcion") instanceof JsonPrimitive) {
                                            movie.description = sample.get("descripcion").getAsString();
                                        }
                                        movie.group = group;
                                        items.add(movie);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("SearchActivity", "parseMovies error: " + e.getMessage());
                    }
                }
                String seriesJson = SearchActivity.downloadText("https://raw.githubusercontent.com/demo-user/femon/refs/heads/main/series.json");
                if (seriesJson != null) {
                    try {
                        // The series file has a different shape: a top-level object whose
                        // categorias array holds categories, each with a series array.
                        JsonObject root = new Gson().fromJson(seriesJson, JsonObject.class);
                        if (root != null && root.has("categorias")) {
                            JsonArray categories = root.getAsJsonArray("categorias");
                            for (int i = 0; i < categories.size(); i++) {
                                JsonObject category = categories.get(i).getAsJsonObject();
                                if (category.has("series")) {
                                    JsonArray seriesList = category.getAsJsonArray("series");
                                    for (int j = 0; j < seriesList.size(); j++) {
                                        JsonObject seriesObject = seriesList.get(j).getAsJsonObject();
                                        // Gson binds each series object whole to SeriesItem. The
                                        // search entry copies its name, icon and horizontal logo
                                        // and also keeps the SeriesItem itself.
                                        SeriesItem series = new Gson().fromJson(seriesObject, SeriesItem.class);
                                        SearchItem entry = new SearchItem();
                                        entry.type = "SERIE";
                                        entry.name = series.getNombre();
                                        entry.icon = series.getIcono();
                                        entry.iconHorizontal = series.getLogoHorizontal();
                                        entry.series = series;
                                        // Skip a series already listed under the same name
                                        boolean duplicate = false;
                                        // Linear scan per series, so cost grows with the square of
                                        // the list size. A listed series with a null name matches
                                        // nothing.
                                        for (SearchItem existing : items) {
                                            // Only SERIE entries are compared, and case is
                                            // ignored. A movie with the same name therefore does
                                            // not block a series, while "Dark" and "DARK" count as
                                            // one, with the first one seen kept.
                                            if ("SERIE".equalsIgnoreCase(existing.type)
                                                    && existing.name != null && existing.name.equalsIgnoreCase(entry.name)) {
                                                duplicate = true;
                                                break;
                                            }
                                        }
                                        if (!duplicate) {
                                            items.add(entry);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("SearchActivity", "parseSeries error: " + e.getMessage());
                    }
                }
                activity.runOnUiThread(new SearchLoadTask(activity, 2));
                return;
            }
            default: {
                // Movies and series were appended in file order, and shuffling mixes them
                // together.
                Collections.shuffle(activity.pendingItems);
                // results receives the whole shuffled pending list, and pendingItems keeps the
                // same entries in the same order.
                activity.results.clear();
                activity.results.addAll(activity.pendingItems);
                // The activity's page size and the adapter's page size are both reset to 20, so
                // they agree before the adapter redraws.
                activity.pageSize = 20;
                activity.resultsAdapter.pageSize = 20;
                activity.resultsAdapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
