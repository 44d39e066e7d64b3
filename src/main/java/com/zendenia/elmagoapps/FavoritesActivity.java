/*
 * Shows the saved channels in a three-column grid and opens the clicked one in a player. The list
 * read in onCreate is kept in favorites, and the click handler indexes that same list, so adapter
 * positions match its indices.
 */
package com.zendenia.elmagoapps;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Lists the saved channels; a click opens the channel as the home screen does.
 */
public class FavoritesActivity extends AppCompatActivity {
    private ArrayList<ChannelItem> favorites;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        // Read once only; a favorite added later appears only when onCreate runs again.
        favorites = FavoritesManager.getFavorites(this);
        RecyclerView recyclerView = findViewById(R.id.recyclerViewFavorites);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new ChannelAdapter(favorites, new MultiCallbackListener(this, 1)));
    }

    /**
     * WEBVIEW2 channels open Player2, the others PlayerActivity by their global number.
     */
    public static void onFavoriteItemClick(FavoritesActivity activity, int index) {
        // index is a grid position; a value outside the list throws.
        ChannelItem item = activity.favorites.get(index);
        if ("WEBVIEW2".equals(item.getType())) {
            Intent intent = new Intent(activity, Player2.class);
            intent.putExtra("webUrl", item.getUrl());
            // Headers are serialized to JSON because Player2 parses the headers2 extra back with
            // Gson.
            intent.putExtra("headers2", new Gson().toJson(item.getHeaders2()));
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, PlayerActivity.class);
            // Only the global number is sent, not the channel's URL.
            intent.putExtra("globalIndex", item.getGlobalIndex());
            activity.startActivity(intent);
        }
    }
}
