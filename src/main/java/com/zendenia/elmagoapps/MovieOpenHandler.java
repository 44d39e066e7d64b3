package com.zendenia.elmagoapps;

import android.content.Intent;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;
import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * One class serving three callback roles; the meaning of activity, movies and category depends on
 * which role is used.
 */
public final class MovieOpenHandler implements SeriesIndexCallback, Continuation, OnSuccessListener {
    public final int kind;
    public final Object activity;
    public final Object movies;
    public final Object category;

    public MovieOpenHandler(Object activity, Object movies, Object category, int i) {
        this.kind = i;
        this.activity = activity;
        this.movies = movies;
        this.category = category;
    }

    @Override
    public void onIndexChanged(int position) {
        int i = PeliSeriesVertical.START_INDEX;
        PeliSeriesVertical peliSeriesVertical = (PeliSeriesVertical) this.activity;
        peliSeriesVertical.getClass();
        ArrayList samples = (ArrayList) this.movies;
        MovieItem movie = (MovieItem) samples.get(position);
        // Series entries are ignored here; only non-series items open the mini player.
        if ("SERIE".equalsIgnoreCase(movie.getType())) {
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("name", movie.getName());
        jsonObject.addProperty("descripcion", movie.getDescripcion());
        jsonObject.addProperty("url", movie.getUrl());
        jsonObject.addProperty("icono", movie.getIcono());
        // The movie is handed over through a static field, so it must be set before the activity
        // starts.
        PlaybackUtils.movieJson = jsonObject.toString();
        Intent intent = new Intent(peliSeriesVertical, MiniPlayerMoviesVertical.class);
        intent.putExtra("movieCategory", ((MovieCategoryItem) this.category).getName());
        peliSeriesVertical.startActivity(intent);
    }

    /**
     * In this role the three fields hold the rollouts handler, task and subscriber.
     */
    @Override
    public void onSuccess(Object result0) {
        ConfigContainer configContainer = (ConfigContainer) result0;
        RolloutsStateSubscriptionsHandler.a((RolloutsStateSubscriptionsHandler) this.activity, (Task) this.movies, (RolloutsStateSubscriber) this.category, configContainer);
    }

    @Override
    public Object then(Task task) {
        // kind 1 forwards to FirebaseRemoteConfig; every other value to the realtime HTTP client.
        switch (this.kind) {
            case 1:
                Task task2 = (Task) this.category;
                return FirebaseRemoteConfig.i((FirebaseRemoteConfig) this.activity, (Task) this.movies, task2, task);
            default:
                Task task3 = (Task) this.category;
                return ConfigRealtimeHttpClient.b((ConfigRealtimeHttpClient) this.activity, (Task) this.movies, task3, task);
        }
    }
}
