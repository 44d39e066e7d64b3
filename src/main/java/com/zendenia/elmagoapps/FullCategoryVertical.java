/*
 * Fills a three-column grid only from the movie list carried as JSON in the intent; nothing is
 * fetched here. The header buttons use FullCategoryClickListener, mode 0 on search and mode 1 on
 * back. handleMovieClick takes a position in movies and hands that movie to the mini player.
 */
package com.zendenia.elmagoapps;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Phone screen with every movie of one category, opened by "Ver todo" in PeliSeriesVertical with
 * the extras categoryName and categorySamplesJson; a movie opens MiniPlayerMoviesVertical.
 */
public class FullCategoryVertical extends AppCompatActivity {

    /**
     * Final and filled once in onCreate; the adapter and handleMovieClick share this list, so
     * positions line up.
     */
    private final ArrayList<MovieItem> movies = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_category_vertical);

        if (getSupportActionBar() != null) getSupportActionBar().hide();

        TextView title = findViewById(R.id.textFullCategoryTitle);
        title.setText(getIntent().getStringExtra("categoryName"));

        findViewById(R.id.btnFullCategorySearch).setOnClickListener(new FullCategoryClickListener(this, 0));
        findViewById(R.id.btnFullCategoryBack).setOnClickListener(new FullCategoryClickListener(this, 1));

        String samplesJson = getIntent().getStringExtra("categorySamplesJson");
        // An absent or empty extra leaves the grid empty instead of failing, and a null parse
        // result is skipped as well.
        if (!TextUtils.isEmpty(samplesJson)) {
            // The anonymous TypeToken keeps the element type, so Gson builds MovieItem objects
            // rather than maps.
            ArrayList<MovieItem> samples = new Gson().fromJson(samplesJson, new TypeToken<ArrayList<MovieItem>>() {}.getType());
            if (samples != null) movies.addAll(samples);
        }

        RecyclerView recyclerMovies = findViewById(R.id.recyclerFullCategory);
        recyclerMovies.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerMovies.setAdapter(new MovieListAdapter(movies, new MultiCallbackListener(this, 3)));
    }

    // Entry points used by FullCategoryClickListener and MultiCallbackListener
    public static void handleMovieClick(FullCategoryVertical activity, int position) {
        // position indexes movies directly; a value out of range throws.
        MovieItem movie = activity.movies.get(position);
        // The movie is handed over through PlaybackUtils.movieJson, as the rows of
        // PeliSeriesVertical do.
        JsonObject movieJson = new JsonObject();
        // Only name, descripcion, url and icono are written; no other MovieItem data is passed on.
        movieJson.addProperty("name", movie.getName());
        movieJson.addProperty("descripcion", movie.getDescripcion());
        movieJson.addProperty("url", movie.getUrl());
        movieJson.addProperty("icono", movie.getIcono());
        // A static field holds its value until the next write, so it must be set before
        // startActivity for the new screen to get this movie.
        PlaybackUtils.movieJson = movieJson.toString();
        activity.startActivity(new Intent(activity, MiniPlayerMoviesVertical.class));
    }

    public static void handleSearchClick(FullCategoryVertical activity, View view) {
        // The search screen is opened on top; this screen stays beneath it.
        activity.startActivity(new Intent(activity, SearchActivityVertical.class));
    }

    public static void handleBackClick(FullCategoryVertical activity, View view) {
        // Closes only this screen.
        activity.finish();
    }
}
