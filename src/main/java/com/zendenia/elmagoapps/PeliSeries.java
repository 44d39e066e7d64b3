/*
 * Shows a two-panel browsing screen: a vertical category list on the left and a six-column grid of
 * titles on the right. Both are filled from a JSON array of categories that is fetched over HTTP
 * on a background thread and parsed with Gson, then handed back to the UI thread. Opening a
 * category shuffles its samples into the shared currentMovieList, which the grid adapter reads
 * directly, so that list is changed in place and then notified. D-pad right and left switch the
 * panel widths, and picking a title starts a player activity. Static helpers let other classes
 * reach the private steps.
 */
package com.zendenia.elmagoapps;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

@Keep
public class PeliSeries extends AppCompatActivity {

    private static final String JSON_URL = "https://media-host.example/edit/as1d9a819/pelis.json";

    private RecyclerView recyclerViewCategories, recyclerViewMovies;
    private ImageView imageViewBackgroundWide;
    /**
     * Held by categoryAdapter by reference, so it is refilled with clear and addAll rather than
     * replaced.
     */
    private ArrayList<MovieCategoryItem> categoryList = new ArrayList<>();
    private MovieCategoryAdapter categoryAdapter;
    /**
     * Grid contents, also shared by reference with the grid adapter: at most 100 titles of the
     * open category in shuffled order, indexed by the positions the grid reports.
     */
    private ArrayList<MovieItem> currentMovieList = new ArrayList<>();
    private MovieListAdapter movieListAdapter;
    private View panelLeft;
    private View panelRight;
    /**
     * True while the left panel is collapsed; onKeyDown reads it to decide whether a D-pad press
     * is consumed.
     */
    private boolean isFullRight = false;
    /**
     * Records the last category passed to loadMoviesFromCategory.
     */
    private int currentCategoryPosition = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.peli_series_layout);

        if (getSupportActionBar() != null) getSupportActionBar().hide();

        panelLeft = findViewById(R.id.panelLeft);
        panelRight = findViewById(R.id.panelRight);
        imageViewBackgroundWide = findViewById(R.id.imageViewBackgroundWide);


        View btnSearch = findViewById(R.id.btnSearch);

        btnSearch.setOnClickListener(v -> {

            Intent intent = new Intent(PeliSeries.this, SearchActivity.class);

            startActivity(intent);

        });

        recyclerViewCategories = findViewById(R.id.recyclerViewCategories);

        recyclerViewCategories.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        categoryAdapter = new MovieCategoryAdapter(categoryList, position -> {

            loadMoviesFromCategory(position);

        });

        recyclerViewCategories.setAdapter(categoryAdapter);

        recyclerViewMovies = findViewById(R.id.recyclerViewMovies);

        // Six titles per grid row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6);

        recyclerViewMovies.setLayoutManager(gridLayoutManager);

        recyclerViewMovies.setClipToPadding(false);

        movieListAdapter = new PeliSeriesFocusAdapter(PeliSeries.this, currentMovieList, position -> {

            openMovie(position);

        });

        recyclerViewMovies.setAdapter(movieListAdapter);

        // Started last so both adapters exist before showCategories can run.
        loadMovieCategoriesJson();
    }

    private void loadMovieCategoriesJson() {

        // Network I/O runs off the main thread, which Android does not allow to do network access.
        new Thread(() -> {

            String json = loadJsonFromUrl(JSON_URL);

            if (json != null) {
                parseMovieCategoriesJson(json);
            }
        }).start();
    }

    /**
     * Returns the whole body with every line ended by a newline, or null on any IOException.
     */
    private String loadJsonFromUrl(String urlString) {


        HttpURLConnection urlConnection = null;

        BufferedReader reader = null;


        try {

            URL url = new URL(urlString);

            urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.connect();

            InputStream stream = urlConnection.getInputStream();

            reader = new BufferedReader(new InputStreamReader(stream));

            StringBuilder buffer = new StringBuilder();

            String line;

            while ((line = reader.readLine()) != null) {

                buffer.append(line).append("\n");

            }

            return buffer.toString();

        } catch (IOException e) {

            e.printStackTrace();

            return null;

        } finally {

            // Runs on both the success and the failure path, so the connection and reader are
            // released even after a return.
            if (urlConnection != null) urlConnection.disconnect();

            if (reader != null) try {

                reader.close();

            } catch (IOException ignored) {
            }


        }


    }

    /**
     * A null result from Gson, as for empty input, or any parse exception leaves the screen
     * unchanged.
     */
    private void parseMovieCategoriesJson(String json) {
        try {

            Type type = new TypeToken<ArrayList<MovieCategoryItem>>() {
            }.getType();

            ArrayList<MovieCategoryItem> categories = new Gson().fromJson(json, type);

            if (categories != null) {

                // Parsing runs on the worker thread, so the view updates are posted to the UI
                // thread.
                runOnUiThread(() -> showCategories(categories));

            }

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    private void showCategories(ArrayList<MovieCategoryItem> categories) {

        categoryList.clear();

        categoryList.addAll(categories);

        categoryAdapter.notifyDataSetChanged();

        // Deferred until after layout, because the new rows may not exist as children yet and
        // getChildCount would be 0.
        recyclerViewCategories.post(() -> {

            if (recyclerViewCategories.getChildCount() > 0) {

                recyclerViewCategories.getChildAt(0).requestFocus();

            }

        });

        if (!categoryList.isEmpty()) {

            // An empty category list leaves the grid as it was.
            loadMoviesFromCategory(0);

        }
    }


    private void loadMoviesFromCategory(int position) {
        // Out-of-range positions are ignored, including any reported before the categories arrive.
        if (position < 0 || position >= categoryList.size()) return;

        currentCategoryPosition = position; // Guardar la posición activa

        MovieCategoryItem category = categoryList.get(position);

        // Copy, so shuffling does not reorder the category's own sample list.
        ArrayList<MovieItem> shuffledList = new ArrayList<>(category.getSamples());

        Collections.shuffle(shuffledList);

        // With 250 samples, only the first 100 of the shuffled order are kept. The sublist is a
        // view, so it is copied.
        if (shuffledList.size() > 100) shuffledList = new ArrayList<>(shuffledList.subList(0, 100));

        currentMovieList.clear();

        currentMovieList.addAll(shuffledList);

        movieListAdapter.notifyDataSetChanged();

        recyclerViewMovies.post(() -> {
            if (recyclerViewMovies.getChildCount() > 0)
                recyclerViewMovies.getChildAt(0).requestFocus();
        });

        if (!currentMovieList.isEmpty()) {
            // The banner follows the first title after shuffling, so it can change each time the
            // same category is opened.
            updateBackgroundBanner(currentMovieList.get(0).getIconoHorizontal());
        }
    }

    private void openMovie(int position) {

        // The grid position indexes currentMovieList, so it stays valid only while that list is
        // unchanged.
        MovieItem movie = currentMovieList.get(position);


        // Compared case-insensitively; a null type goes to the movie branch. The series branch
        // passes no extras.
        if ("SERIE".equalsIgnoreCase(movie.getType())) {

            // A. Abrir MiniPlayerSeries
            startActivity(new Intent(PeliSeries.this, MiniPlayerSeries.class));

        } else {

            // B. Abrir MiniPlayerMovies
            Intent intent = new Intent(PeliSeries.this, MiniPlayerMovies.class);


            intent.putExtra("movieTitle", movie.getName());
            intent.putExtra("movieUrl", movie.getUrl());
            intent.putExtra("movieIcon", movie.getIcono());
            intent.putExtra("movieIconHorizontal", movie.getIconoHorizontal());
            intent.putExtra("movieDescription", movie.getDescripcion());

            // Serializa la lista completa a JSON para las recomendaciones
            Gson gson = new Gson();
            // Carries the whole current grid list, up to 100 titles including the chosen one.
            String jsonListaCompleta = gson.toJson(currentMovieList);
            intent.putExtra("categorySamplesJson", jsonListaCompleta);

            startActivity(intent);

        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A press is consumed only when it changes the mode; otherwise it falls through so normal
        // focus movement works.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (!isFullRight) {
                setFullRightMode(true);
                return true; // evita que vaya al siguiente panel
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (isFullRight) {
                setFullRightMode(false);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Width 0 lets the weights decide: normal mode splits 2:8 (20% and 80%), full mode 0:10 gives
     * the right panel all the width.
     */
    private void setFullRightMode(boolean fullRight) {
        isFullRight = fullRight;

        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);

        if (fullRight) {
            leftParams.weight = 0;
            rightParams.weight = 10;
        } else {
            leftParams.weight = 2;
            rightParams.weight = 8;
        }

        panelLeft.setLayoutParams(leftParams);
        panelRight.setLayoutParams(rightParams);

        // Forzar re-layout sin animación
        panelLeft.requestLayout();
        panelRight.requestLayout();
    }

    // Entry points used by the shared listener and task classes
    public static void loadCategoriesFromUrl(PeliSeries series) {
        // Runs on the caller's thread, so it has to be called off the main thread. The parse step
        // then posts the UI update itself.
        String json = series.loadJsonFromUrl(JSON_URL);
        if (json != null) series.parseMovieCategoriesJson(json);
    }

    public static void applyParsedCategories(PeliSeries series, ArrayList<MovieCategoryItem> categories) {
        // Touches views directly, so it must be called on the UI thread.
        series.showCategories(categories);
    }

    public static void focusFirstCategory(PeliSeries series) {
        if (series.recyclerViewCategories.getChildCount() > 0)
            series.recyclerViewCategories.getChildAt(0).requestFocus();
    }

    public static void focusFirstMovie(PeliSeries series) {
        if (series.recyclerViewMovies.getChildCount() > 0)
            series.recyclerViewMovies.getChildAt(0).requestFocus();
    }

    public static void openSearch(PeliSeries series, View v) {
        series.startActivity(new Intent(series, SearchActivity.class));
    }

    public static void handleMovieClick(PeliSeries series, int position) {
        series.openMovie(position);
    }

    public static void setBannerImage(PeliSeries series, String url) {
        series.updateBackgroundBanner(url);
    }

    private void updateBackgroundBanner(String url) {

        // A null or empty URL shows plain black instead.
        if (!TextUtils.isEmpty(url)) {

            // Caches on disk and skips the fade, so switching titles swaps the banner at once.
            Glide.with(this).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(imageViewBackgroundWide);

        } else {

            imageViewBackgroundWide.setImageResource(android.R.color.black);

        }
    }
}
