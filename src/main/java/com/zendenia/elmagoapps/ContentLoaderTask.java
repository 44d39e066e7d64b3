/*
 * Loads the search catalogue for SearchActivityVertical in two steps chosen by taskId. Step 0
 * downloads a movie list and a series list, turns each entry into a SearchItem appended to
 * host.allItems, and then posts step 1 with runOnUiThread. Step 1, like any taskId other than 0,
 * shuffles allItems, copies it into host.filteredItems and notifies host.resultsAdapter, so the
 * adapter is only told about changes on the UI thread. Each download is parsed in its own try
 * block, so a failure in one file is logged and keeps the items already added, including those
 * from the other file.
 */
package com.zendenia.elmagoapps;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class ContentLoaderTask implements Runnable {
    /**
     * 0 selects the download-and-parse step; any other value selects the UI refresh.
     */
    public final int taskId;
    public final SearchActivityVertical host;

    public ContentLoaderTask(SearchActivityVertical host, int taskId) {
        this.taskId = taskId;
        this.host = host;
    }

    @Override
    public final void run() {
        SearchActivityVertical host = this.host;
        switch (taskId) {
            case 0: {
                String moviesJson = SearchActivityVertical.downloadText("https://media-panel.example/edit/as1d9a819/pelis.json");
                // Items are appended to the host's existing list rather than a fresh one, so
                // entries from an earlier run stay.
                ArrayList allItems = host.allItems;
                if (moviesJson != null) {
                    try {
                        // Movie JSON is a top-level array of categories, each with a samples
                        // array. A category without samples is skipped, while an element that is
                        // not an object makes getAsJsonObject throw, which ends the movie parse at
                        // the catch below.
                        JsonArray categories = new Gson().fromJson(moviesJson, JsonArray.class);
                        if (categories != null) {
                            for (int i = 0; i < categories.size(); i++) {
                                JsonObject category = categories.get(i).getAsJsonObject();
                                if (category.has("samples")) {
                                    JsonArray samples = category.getAsJsonArray("samples");
                                    for (int j = 0; j < samples.size(); j++) {
                                        JsonObject sample = samples.get(j).getAsJsonObject();
                                        SearchItem movie = new SearchItem();
                                        movie.type = "PELICULA";
                                        // Missing keys, and null, object or array values, leave
                                        // the corresponding field unset rather than failing the
                                        // whole entry.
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
                                        allItems.add(movie);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("SearchActivityVertical", "parseMovies error: " + e.getMessage());
                    }
                }
                String seriesJson = SearchActivityVertical.downloadText("https://media-panel.example/edit/as1d9a819/series.json");
                if (seriesJson != null) {
                    try {
                        // Series JSON is an object whose categorias array holds categories, each
                        // with a series array; each series object is mapped to a SeriesItem by
                        // Gson.
                        JsonObject root = new Gson().fromJson(seriesJson, JsonObject.class);
                        if (root != null && root.has("categorias")) {
                            JsonArray seriesCategories = root.getAsJsonArray("categorias");
                            for (int i = 0; i < seriesCategories.size(); i++) {
                                JsonObject seriesCategory = seriesCategories.get(i).getAsJsonObject();
                                if (seriesCategory.has("series")) {
                                    JsonArray seriesArray = seriesCategory.getAsJsonArray("series");
                                    for (int j = 0; j < seriesArray.size(); j++) {
                                        JsonObject seriesObject = seriesArray.get(j).getAsJsonObject();
                                        SeriesItem seriesItem = new Gson().fromJson(seriesObject, SeriesItem.class);
                                        SearchItem entry = new SearchItem();
                                        entry.type = "SERIE";
                                        entry.name = seriesItem.getNombre();
                                        entry.icon = seriesItem.getIcono();
                                        entry.iconHorizontal = seriesItem.getLogoHorizontal();
                                        entry.series = seriesItem;
                                        // add the series only if no series with the same name is already listed
                                        Iterator it = allItems.iterator();
                                        while (true) {
                                            if (it.hasNext()) {
                                                SearchItem existing = (SearchItem) it.next();
                                                // Only earlier SERIE entries count, compared
                                                // ignoring case. With "Lost" already listed, a later
                                                // "LOST" is dropped, but a movie named "Lost" never
                                                // blocks it. A series with a null name never matches
                                                // and is always added.
                                                if ("SERIE".equalsIgnoreCase(existing.type) && existing.name != null && existing.name.equalsIgnoreCase(entry.name)) {
                                                    break;
                                                }
                                            } else {
                                                allItems.add(entry);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("SearchActivityVertical", "parseSeries error: " + e.getMessage());
                    }
                }
                // Step 1 runs on the UI thread, where the adapter may be notified.
                host.runOnUiThread(new ContentLoaderTask(host, 1));
                return;
            }
            default: {
                ArrayList allItems = host.allItems;
                // Shuffles allItems in place, so its own order changes too, and a later run
                // appends to the shuffled list.
                Collections.shuffle(allItems);
                ArrayList copy = new ArrayList();
                for (int i = 0; i < allItems.size() && i < 999999999; i++) {
                    copy.add((SearchItem) allItems.get(i));
                }
                ArrayList filteredItems = host.filteredItems;
                // Refilled in place rather than replaced, so any holder of this list object sees
                // the new contents; the notify then redraws every row.
                filteredItems.clear();
                filteredItems.addAll(copy);
                host.resultsAdapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
