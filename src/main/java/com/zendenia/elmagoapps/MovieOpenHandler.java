/*
 * When a row reports a position, picks the MovieItem there and opens MiniPlayerMoviesVertical
 * unless its type is SERIE in any letter case. The movie's name, description, URL and icon do not
 * go into intent extras. They are written as one JSON string into the static
 * PlaybackUtils.movieJson, and only the category name goes in the intent.
 */
package com.zendenia.elmagoapps;

import android.content.Intent;

import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * Row callback of PeliSeriesVertical: activity is the screen, movies the row's items and category
 * the row's category.
 */
public final class MovieOpenHandler implements SeriesIndexCallback {
    public final int kind;
    public final Object activity;
    public final Object movies;
    public final Object category;

    public MovieOpenHandler(Object activity, Object movies, Object category, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.movies = movies;
        this.category = category;
    }

    @Override
    public void onIndexChanged(int position) {
        PeliSeriesVertical peliSeriesVertical = (PeliSeriesVertical) this.activity;
        peliSeriesVertical.getClass();
        ArrayList samples = (ArrayList) this.movies;
        MovieItem movie = (MovieItem) samples.get(position);
        if ("SERIE".equalsIgnoreCase(movie.getType())) {
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("name", movie.getName());
        jsonObject.addProperty("descripcion", movie.getDescripcion());
        jsonObject.addProperty("url", movie.getUrl());
        jsonObject.addProperty("icono", movie.getIcono());
        // The field is static and process-wide, so each open replaces the previous movie's JSON
        // before the next screen starts.
        PlaybackUtils.movieJson = jsonObject.toString();
        Intent intent = new Intent(peliSeriesVertical, MiniPlayerMoviesVertical.class);
        intent.putExtra("movieCategory", ((MovieCategoryItem) this.category).getName());
        peliSeriesVertical.startActivity(intent);
    }
}
