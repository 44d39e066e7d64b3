/*
 * Runs one of several screen actions as a Runnable, chosen by the id fixed at construction, with
 * target cast to the matching activity, view or client. Most cases forward to a static helper on
 * the target screen for focus or view changes. Case 7 and the default case do blocking HTTP reads
 * of a catalog JSON file, so they must run off Android's main thread, and they hand results back
 * through runOnUiThread with a UiUpdateRunnable whose id picks its action. Case 7 parses the movie
 * catalog here, while the default case passes the raw series text on.
 */
package com.zendenia.elmagoapps;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

// Shared background/UI task; the id selects which screen action runs.
public final class DataLoaderTask implements Runnable {
    /**
     * Case selector; it must match the type that case casts target to.
     */
    public final int id;
    public final Object target;

    public DataLoaderTask(Object target, int id) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.id) {
            case 0: {
                ExoPlayerActivity.callHideTitleView((ExoPlayerActivity) this.target);
                break;
            }
            case 1: {
                FullScreenPlayerActivitySeries.hideChargeIcon((FullScreenPlayerActivitySeries) this.target);
                break;
            }
            case 2: {
                LoginActivity.startCredentialCheck((LoginActivity) this.target);
                break;
            }
            case 3: {
                MiniPlayerMovies.requestOverlayFocus((MiniPlayerMovies) this.target);
                break;
            }
            case 4: {
                MiniPlayerSeries.focusFirstEpisode((MiniPlayerSeries) this.target);
                break;
            }
            case 5: {
                // Here target is a RecyclerView rather than an activity, and the list itself goes
                // to the static helper.
                PeliSeriesNetflixActivity.focusFirstChild((RecyclerView) this.target);
                break;
            }
            case 6: {
                PeliSeriesNetflixActivity.fetchJsonData((PeliSeriesNetflixActivity) this.target);
                break;
            }
            case 7: {
                // Movie catalog: the download finishes and its resources are released in finally
                // before any parsing starts.
                PeliSeriesVertical peliSeriesVertical = (PeliSeriesVertical) this.target;
                String url = "https://catalog.example/edit/as1d9a819/pelis.json";

                HttpURLConnection connection = null;
                BufferedReader reader = null;

                String response = null;
                try {
                    URL urlObj = new URL(url);
                    connection = (HttpURLConnection) urlObj.openConnection();
                    connection.connect();

                    InputStream in = connection.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder buffer = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        // Each line keeps a trailing newline, while the default case joins lines
                        // without one.
                        buffer.append(line).append("\n");
                    }
                    response = buffer.toString();
                } catch (IOException e) {
                    // A failed download is only logged; response stays null and nothing is posted
                    // to the UI.
                    Log.e("PeliSeriesVertical", "Error loadJson: " + e.getMessage());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException ignored) {}
                    }
                }

                if (response != null) {
                    try {
                        Gson gson = new Gson();
                        // Text that is not a JSON array throws and is caught below; a null result
                        // posts nothing.
                        JsonArray jsonArray = gson.fromJson(response, JsonArray.class);
                        if (jsonArray != null) {
                            ArrayList<MovieCategoryItem> categories = new ArrayList<>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JsonObject jsonObj = jsonArray.get(i).getAsJsonObject();

                                // Entries without name are skipped, while icono and samples are
                                // optional.
                                if (jsonObj.has("name")) {
                                    MovieCategoryItem category = new MovieCategoryItem();
                                    category.setName(jsonObj.get("name").getAsString());
                                    if (jsonObj.has("icono")) {
                                        category.setIcono(jsonObj.get("icono").getAsString());
                                    }
                                    ArrayList<MovieItem> movies = new ArrayList<>();
                                    if (jsonObj.has("samples")) {
                                        JsonArray samplesArr = jsonObj.getAsJsonArray("samples");
                                        for (int j = 0; j < samplesArr.size(); j++) {
                                            JsonObject movObj = samplesArr.get(j).getAsJsonObject();
                                            MovieItem mv = new MovieItem();
                                            // name and url are required in every sample: a missing
                                            // one makes get return null and getAsString throw,
                                            // which the catch below logs, dropping the whole
                                            // catalog.
                                            mv.setName(movObj.get("name").getAsString());
                                            mv.setUrl(movObj.get("url").getAsString());
                                            if (movObj.has("icono")) {
                                                mv.setIcono(movObj.get("icono").getAsString());
                                            }
                                            if (movObj.has("iconoHorizontal")) {
                                                mv.setIconoHorizontal(movObj.get("iconoHorizontal").getAsString());
                                            }
                                            if (movObj.has("iconpng")) {
                                                mv.setIconpng(movObj.get("iconpng").getAsString());
                                            }
                                            if (movObj.has("type")) {
                                                mv.setType(movObj.get("type").getAsString());
                                            }
                                            if (movObj.has("descripcion")) {
                                                mv.setDescripcion(movObj.get("descripcion").getAsString());
                                            }
                                            movies.add(mv);
                                        }
                                    }
                                    // A category without samples still gets an empty list, not
                                    // null.
                                    category.setSamples(movies);
                                    categories.add(category);
                                }
                            }
                            // The list is finished on this thread before being handed over, and id
                            // 5 picks UiUpdateRunnable's action the same way id picks a case here.
                            peliSeriesVertical.runOnUiThread(new UiUpdateRunnable(peliSeriesVertical, categories, 5));
                        }
                    } catch (Exception parseEx) {
                        Log.e("PeliSeriesVertical", "parseMovieCategoriesJson error: " + parseEx.getMessage());
                    }
                }
                break;
            }
            case 8: {
                // target is a WebConsoleClient; its target field holds the Player2 whose stored
                // streamUrl is passed to playUrl.
                Player2 player = (Player2) ((WebConsoleClient) this.target).target;
                Player2.playUrl(player, player.streamUrl);
                break;
            }
            case 9: {
                ((SelectionActivity) this.target).firstOption.requestFocus();
                break;
            }
            default: {
                // Any id from 10 up, or negative, loads the series catalog, so target must be a
                // Series activity.
                Series series = (Series) this.target;
                String url = "https://catalog.example/edit/as1d9a819/series.json";
                try {
                    URL urlObj = new URL(url);
                    // The reader is closed and the connection disconnected once the whole body is
                    // read; a failed read leaves them open.
                    HttpURLConnection httpConnection = (HttpURLConnection) urlObj.openConnection();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(httpConnection.getInputStream()));
                    StringBuilder builder = new StringBuilder();

                    while(true) {
                        String line = reader.readLine();
                        if (line == null) {
                            String json = builder.toString();
                            reader.close();
                            httpConnection.disconnect();
                            // The raw JSON text goes to the UI thread unparsed, with id 10.
                            series.runOnUiThread(new UiUpdateRunnable(series, json, 10));
                            return;
                        }

                        builder.append(line);
                    }
                } catch (Exception e) {
                    // Any failure is only printed, and nothing reaches the UI thread.
                    e.printStackTrace();
                    return;
                }
            }
        }
    }
}
