package com.zendenia.elmagoapps;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Saved channels, kept as one JSON list in the SharedPreferences file "FavoritesPrefs".
 */
public final class FavoritesManager {
    private static final String PREFS_NAME = "FavoritesPrefs";
    private static final String KEY = "favorites";

    public static ArrayList<ChannelItem> getFavorites(Context context) {
        String json = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY, null);
        // A missing key, or JSON that parses to null, gives an empty list instead of null, so
        // callers can add to it.
        ArrayList<ChannelItem> list = json == null ? null : new Gson().fromJson(json, new ChannelItemListType().getType());
        return list != null ? list : new ArrayList<>();
    }

    /**
     * A channel already saved under the same name and URL is not added twice.
     */
    public static void addFavorite(Context context, ChannelItem channel) {
        ArrayList<ChannelItem> list = getFavorites(context);
        for (ChannelItem saved : list) {
            // Objects.equals lets channels whose name or URL is null match each other.
            if (Objects.equals(saved.getName(), channel.getName()) && Objects.equals(saved.getUrl(), channel.getUrl())) {
                return;
            }
        }
        list.add(channel);
        // The whole list is rewritten. apply() writes to disk in the background, but a read right
        // after already sees the new value.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(KEY, new Gson().toJson(list)).apply();
    }
}
