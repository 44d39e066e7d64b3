/*
 * Opens ExoPlayerActivity for the movie at a reported index in the captured list. It passes the
 * title, URL, both icons and the resume position as extras. The index must be valid for movies,
 * and activity must be non-null, because getClass() throws otherwise.
 */
package com.zendenia.elmagoapps;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public final class MovieClickHandler implements SeriesIndexCallback {
    public final PeliSeriesVertical activity;
    public final ArrayList movies;

    public MovieClickHandler(PeliSeriesVertical activity, ArrayList movies) {
        this.activity = activity;
        this.movies = movies;
    }

    @Override
    public final void onIndexChanged(int index) {
        Context context = this.activity;
        context.getClass();

        MovieItem movieItem = (MovieItem) this.movies.get(index);
        Intent intent = new Intent(context, ExoPlayerActivity.class);
        intent.putExtra("title", movieItem.getName());
        intent.putExtra("videoUrl", movieItem.getUrl());
        intent.putExtra("movieIcon", movieItem.getIcono());
        intent.putExtra("movieIconHorizontal", movieItem.getIconoHorizontal());
        intent.putExtra("resumePos", movieItem.getResumePosition());
        context.startActivity(intent);
    }
}
