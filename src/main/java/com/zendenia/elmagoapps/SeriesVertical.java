/*
 * Activity for browsing series: a recommended pager on top and one horizontal row per category
 * below. onCreate sets up the views, then starts a worker thread. fetchSeriesJsonInBackground
 * downloads the JSON, and parseSeries fills categoryList and recomendadosList, both shared fields,
 * before posting work to the UI thread. buildUI reads those lists to build the pager and the rows,
 * so it has to run after parsing and on the main thread. The static methods at the end expose
 * private fields and actions to the helper listener and runnable classes.
 */
package com.zendenia.elmagoapps;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import tasks.HideChargeRunnable;

@Keep
public class SeriesVertical extends AppCompatActivity {

    private static final String TAG = "SeriesVertical";
    /**
     * Fetched once per onCreate; its body must be a JSON object with a categorias array, read into
     * SeriesRoot.
     */
    private static final String SERIES_JSON_URL = "https://media-source.example/edit/as1d9a819/series.json";

    /**
     * Written by parseSeries on the worker thread and read by buildRecomendados on the UI thread
     * after runOnUiThread posts the build.
     */
    private final ArrayList<SeriesItem> recomendadosList = new ArrayList<>();
    private final ArrayList<SeriesCategory> categoryList = new ArrayList<>();
    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * main looper.
     */
    private final Handler handler = new Handler();

    /**
     * Posted by buildRecomendados and removed in onDestroy, so it does not run after the screen is
     * gone.
     */
    private final Runnable autoSlide = new HideChargeRunnable(this,9);

    private TextView textViewSearch;
    private ViewPager2 viewPagerRecomendados;
    private LinearLayout layoutCategoriesContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_vertical);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        initViews();

        loadSeriesJson();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending autoSlide, so it cannot touch the pager after the activity is
        // destroyed.
        handler.removeCallbacks(autoSlide);
    }

    private void initViews() {
        textViewSearch = findViewById(R.id.tvSearch);
        viewPagerRecomendados = findViewById(R.id.viewPagerRecomendados);
        layoutCategoriesContainer = findViewById(R.id.layoutCategoriesContainer);

        textViewSearch.setOnClickListener(new ClickDispatcher2(this,17));
        
    }

    private void loadSeriesJson() {
        
        // Network access is not allowed on the main thread on Android, so loading runs on a new
        // thread.
        new Thread(new SeriesVerticalRunnable(this,0)).start();
        
    }

    private void fetchSeriesJsonInBackground() {
        
        // null means the download failed and was already logged; in that case nothing is parsed
        // and the UI is never built.
        String jsonReal = downloadJson(SERIES_JSON_URL);
        
        if (jsonReal != null) {
        
            parseSeries(jsonReal);
        
        } else {
        
            Log.e(TAG, "No se pudo descargar el JSON");
        
        }

    }

    private String downloadJson(String urlString) {
        
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        
        try {
        
            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();

            // For HTTP error statuses getInputStream throws an IOException, which lands in the
            // catch below.
            java.io.InputStream inputStream = urlConnection.getInputStream();
            
            // Uses the platform default charset to decode the response.
            reader = new BufferedReader(new java.io.InputStreamReader(inputStream));
            StringBuilder buffer = new StringBuilder();
            
            String line;
            
            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators, so each line gets a '\n' back; the result
                // always ends with one when anything was read.
                buffer.append(line).append('\n');
            }
            
            return buffer.toString();
        
            } catch (java.io.IOException e) {
        
                // A malformed URL is also an IOException, so it is logged here too.
                Log.e(TAG, "downloadJson: " + e.getMessage());
                
            } finally {
        
                // Runs on both success and failure; errors from closing are ignored so they do not
                // replace the result.
                if (urlConnection != null) urlConnection.disconnect();
            
                if (reader != null) {
            
                    try {
                        reader.close();
                    } catch (java.io.IOException ignored) {}
                }
        
            }
        
                // Reached only after an IOException.
                return null;
    }

    private void parseSeries(String json) {
        try {
            Gson gson = new Gson();
            // Gson returns null for empty input, which the next check turns into an exception.
            SeriesRoot root = gson.fromJson(json, SeriesRoot.class);
            // Thrown only to reach the shared catch below, which logs it; the lists are then left
            // untouched and no UI build is posted.
            if (root == null || root.getCategorias() == null)
                throw new JsonSyntaxException("Estructura JSON inesperada");

            categoryList.clear();
            categoryList.addAll(root.getCategorias());

            recomendadosList.clear();
            // Only the first category whose name matches the recommended label, ignoring case,
            // supplies recommendations; a match with a null series list is skipped.
            for (SeriesCategory cat : categoryList) {
                if ("⚡Recomendados⚡".equalsIgnoreCase(cat.getNombre()) && cat.getSeries() != null) {
                    for (SeriesItem s : cat.getSeries()) {
                        if (s.getIconPng() == null || s.getIconPng().isEmpty()) {
                            // Mutates the shared SeriesItem objects, so the copied icon also shows
                            // up in that category's entries inside categoryList.
                            s.setIconPng(s.getIcono());
                        }
                        recomendadosList.add(s);
                    }
                    break;
                }
            }

            // The shuffle gives a new pager order on each load; the cap then trims in place, for
            // example 250000 items to the first 200000.
            Collections.shuffle(recomendadosList);
            final int MAX = 200000;
            if (recomendadosList.size() > MAX) {
                recomendadosList.subList(MAX, recomendadosList.size()).clear();
            }

            // buildUI touches views, so it is posted to the main thread after both lists are
            // filled.
            runOnUiThread(new SeriesVerticalRunnable(this,1));

        } catch (Exception e) {
            // Any failure, including a JSON syntax error or the rejection above, is logged, and
            // the screen stays without content.
            Log.e(TAG, "parseSeries: ", e);
        }
    }

    private void buildUI() {
        buildRecomendados();
        buildCategorias();
    }

    private void buildRecomendados() {
        // With no recommendations, no pager adapter is set and autoSlide is not scheduled.
        if (recomendadosList.isEmpty()) return;
        RecomendadosPagerAdapter adapter = new RecomendadosPagerAdapter(recomendadosList, viewPagerRecomendados, new MultiCallbackListener(this,10));
        viewPagerRecomendados.setAdapter(adapter);

        // Removing first means repeated builds leave one pending autoSlide, first run 2000 ms
        // after the build.
        handler.removeCallbacks(autoSlide);
        handler.postDelayed(autoSlide, 2000);
    }

    private void buildCategorias() {
        // Clearing first stops a repeated build from duplicating the rows.
        layoutCategoriesContainer.removeAllViews();

        for (SeriesCategory category : categoryList) {
            // The recommended category is skipped here because the pager above already shows it.
            if ("⚡Recomendados⚡".equalsIgnoreCase(category.getNombre())) continue;

            // Inflated with attachToRoot false so it gets the container's layout parameters, then
            // added explicitly at the end of the loop.
            View rowView = getLayoutInflater().inflate(R.layout.item_category_row2, layoutCategoriesContainer, false);

            TextView textViewCategoryName = rowView.findViewById(R.id.textViewCategoryName);
            textViewCategoryName.setText(category.getNombre());

            RecyclerView recyclerViewSeries = rowView.findViewById(R.id.recyclerViewSeries);
            recyclerViewSeries.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(this, androidx.recyclerview.widget.RecyclerView.HORIZONTAL, false));

            ArrayList<SeriesItem> seriesInCategory = new ArrayList<>();

            // A category with a null series list still gets a row, just an empty one.
            if (category.getSeries() != null) {
                seriesInCategory.addAll(category.getSeries());
            }

            SeriesGridAdapter2 adapter = new SeriesGridAdapter2(this, seriesInCategory);
            
            recyclerViewSeries.setAdapter(adapter);

            layoutCategoriesContainer.addView(rowView);
        }
    }

    private void openSearchActivity(View view) {
        Intent intent = new Intent(this, SearchActivityVertical.class);
        startActivity(intent);
    }

    private void navigateToSeries(SeriesItem seriesItem) {
        Gson gson = new Gson();
        
        // The chosen series is passed to the next screen as JSON in a static field, set before
        // startActivity is called.
        PlaybackUtils.selectedSeriesJson = gson.toJson(seriesItem);
        
        startActivity(new Intent(this, MiniPlayerSeriesVertical.class));
    }

    // Entry points used by the listener and runnable classes of this screen
    public static void onSearchClicked(SeriesVertical vertical, View view) {
        vertical.openSearchActivity(view);
    }

    public static void openSeries(SeriesVertical vertical, SeriesItem item) {
        vertical.navigateToSeries(item);
    }

    public static void runBuildUI(SeriesVertical vertical) {
        vertical.buildUI();
    }

    public static void fetchSeries(SeriesVertical vertical) {
        vertical.fetchSeriesJsonInBackground();
    }

    public static Handler handlerOf(SeriesVertical vertical) {
        return vertical.handler;
    }

    public static ArrayList recomendadosListOf(SeriesVertical vertical) {
        return vertical.recomendadosList;
    }

    public static ViewPager2 viewPagerOf(SeriesVertical vertical) {
        return vertical.viewPagerRecomendados;
    }

    /**
     * Same action as openSeries, under a second name.
     */
    public static void launchSeries(SeriesVertical vertical, SeriesItem item) {
        vertical.navigateToSeries(item);
    }
    
}
