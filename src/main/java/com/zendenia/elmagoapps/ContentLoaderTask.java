package com.zendenia.elmagoapps;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * taskId 0 downloads and parses the catalogues off the UI thread; any other taskId runs on the UI
 * thread and publishes the results.
 */
public final class ContentLoaderTask implements Runnable {
    public final int taskId;
    public final SearchActivityVertical host;

    public ContentLoaderTask(SearchActivityVertical searchActivityVertical, int i) {
        this.taskId = i;
        this.host = searchActivityVertical;
    }

    @Override
    public final void run() {
        SearchActivityVertical host = this.host;
        switch (taskId) {
            case 0: {
                String moviesJson = SearchActivityVertical.downloadText("https://media-panel.example/edit/as1d9a819/pelis.json");
                ArrayList allItems = host.allItems;
                // A failed download yields null and that catalogue is skipped; the series
                // catalogue is still tried.
                if (moviesJson != null) {
                    try {
                        JsonArray jsonArray = new Gson().fromJson(moviesJson, JsonArray.class);
                        if (jsonArray != null) {
                            for (int i2 = 0; i2 < jsonArray.size(); i2++) {
                                JsonObject asJsonObject = jsonArray.get(i2).getAsJsonObject();
                                // Movies sit under a samples array in each top-level entry;
                                // entries without it contribute nothing.
                                if (asJsonObject.has("samples")) {
                                    JsonArray asJsonArray = asJsonObject.getAsJsonArray("samples");
                                    for (int i3 = 0; i3 < asJsonArray.size(); i3++) {
                                        JsonObject asJsonObject2 = asJsonArray.get(i3).getAsJsonObject();
                                        SearchItem searchItem = new SearchItem();
                                        searchItem.type = "PELICULA";
                                        // Missing keys, and null, object or array values, leave
                                        // the corresponding field unset rather than failing the
                                        // whole entry.
                                        if (asJsonObject2.get("name") instanceof JsonPrimitive) {
                                            searchItem.name = asJsonObject2.get("name").getAsString();
                                        }
                                        if (asJsonObject2.get("url") instanceof JsonPrimitive) {
                                            searchItem.url = asJsonObject2.get("url").getAsString();
                                        }
                                        if (asJsonObject2.get("icono") instanceof JsonPrimitive) {
                                            searchItem.icon = asJsonObject2.get("icono").getAsString();
                                        }
                                        if (asJsonObject2.get("iconoHorizontal") instanceof JsonPrimitive) {
                                            searchItem.iconHorizontal = asJsonObject2.get("iconoHorizontal").getAsString();
                                        }
                                        if (asJsonObject2.get("descripcion") instanceof JsonPrimitive) {
                                            searchItem.description = asJsonObject2.get("descripcion").getAsString();
                                        }
                                        allItems.add(searchItem);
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
                        JsonObject jsonObject = new Gson().fromJson(seriesJson, JsonObject.class);
                        if (jsonObject != null && jsonObject.has("categorias")) {
                            JsonArray asJsonArray2 = jsonObject.getAsJsonArray("categorias");
                            for (int i4 = 0; i4 < asJsonArray2.size(); i4++) {
                                JsonObject asJsonObject3 = asJsonArray2.get(i4).getAsJsonObject();
                                if (asJsonObject3.has("series")) {
                                    JsonArray asJsonArray3 = asJsonObject3.getAsJsonArray("series");
                                    for (int i5 = 0; i5 < asJsonArray3.size(); i5++) {
                                        JsonObject asJsonObject4 = asJsonArray3.get(i5).getAsJsonObject();
                                        // Each series object is mapped whole so the search item
                                        // can keep the full series for later use.
                                        SeriesItem seriesItem = new Gson().fromJson(asJsonObject4, SeriesItem.class);
                                        SearchItem searchItem2 = new SearchItem();
                                        searchItem2.type = "SERIE";
                                        searchItem2.name = seriesItem.getNombre();
                                        searchItem2.icon = seriesItem.getIcono();
                                        searchItem2.iconHorizontal = seriesItem.getLogoHorizontal();
                                        searchItem2.series = seriesItem;
                                        // add the series only if no series with the same name is already listed
                                        Iterator it = allItems.iterator();
                                        while (true) {
                                            if (it.hasNext()) {
                                                SearchItem searchItem3 = (SearchItem) it.next();
                                                // The name match ignores case, and only earlier
                                                // SERIE items count as duplicates; a movie with the
                                                // same name does not block a series.
                                                if ("SERIE".equalsIgnoreCase(searchItem3.type) && searchItem3.name != null && searchItem3.name.equalsIgnoreCase(searchItem2.name)) {
                                                    break;
                                                }
                                            } else {
                                                allItems.add(searchItem2);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e2) {
                        Log.e("SearchActivityVertical", "parseSeries error: " + e2.getMessage());
                    }
                }
                // The list is filled on a background thread, so the adapter update is posted back
                // to the UI thread.
                host.runOnUiThread(new ContentLoaderTask(host, 1));
                return;
            }
            default: {
                ArrayList arrayList = host.allItems;
                // Shuffling reorders the shared list itself, so every load shows results in a new
                // order.
                Collections.shuffle(arrayList);
                ArrayList arrayList2 = new ArrayList();
                // The second bound is so large that in practice every item is copied.
                for (int i6 = 0; i6 < arrayList.size() && i6 < 999999999; i6++) {
                    arrayList2.add((SearchItem) arrayList.get(i6));
                }
                ArrayList arrayList3 = host.filteredItems;
                arrayList3.clear();
                arrayList3.addAll(arrayList2);
                // The adapter reads filteredItems directly, so it must be refreshed after the list
                // is replaced.
                host.resultsAdapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
