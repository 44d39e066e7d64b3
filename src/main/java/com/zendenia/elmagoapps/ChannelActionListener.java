/*
 * Handles the main screen's callbacks for MainActivity. A category click refills the channel grid,
 * `onSelected` saves a channel to favorites, and `onIndex` starts playback. When the Boolean task
 * completes, it starts the JSON load. Each path reads state kept on the shared activity
 * (`channelAdapter`, `categoryList`, `allChannels`, `remoteConfig`), so that state has to be set
 * before the callbacks fire. The task callback always ends by starting a `JsonLoader` thread
 * unless decoding the URL fails.
 */
package com.zendenia.elmagoapps;

import android.content.Intent;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;

public final class ChannelActionListener implements CategoryClickListener, IndexCallback2, SelectionCallback, OnCompleteListener<Boolean> {
    public final MainActivity activity;

    public ChannelActionListener(MainActivity activity) { this.activity = activity; }

    /**
     * Shows the clicked category's channels in the grid.
     */
    @Override
    public void onCategoryClick(int position) {
        // `categoryList` is indexed directly with `position`, so a position outside the list
        // throws instead of being ignored.
        activity.channelAdapter.updateData(activity.categoryList.get(position).getSamples());
    }

    @Override
    public void onSelected(int pos) {
        MainActivity activity = this.activity;
        // When the adapter returns no item for `pos`, the selection is dropped silently, with no
        // favorite and no toast.
        ChannelItem item = activity.channelAdapter.getItem(pos);
        if (item != null) {
            FavoritesManager.addFavorite(activity, item);
            Toast.makeText(activity, "Canal agregado a favoritos", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onIndex(int pos) {
        MainActivity activity = this.activity;
        ChannelItem item = activity.channelAdapter.getItem(pos);
        if (item != null) {
            // Items typed "WEBVIEW2" go to `Player2` with their URL and `headers2` serialized as
            // JSON. Every other type goes to `PlayerActivity`.
            if ("WEBVIEW2".equals(item.getType())) {
                Intent intent = new Intent(activity, Player2.class);
                intent.putExtra("webUrl", item.getUrl());
                intent.putExtra("headers2", new Gson().toJson(item.getHeaders2()));
                // NEW_TASK together with CLEAR_TASK starts `Player2` in a fresh task and clears
                // the existing one. NO_HISTORY and EXCLUDE_FROM_RECENTS keep it out of the back
                // stack and the recents list.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                android.os.Process.killProcess(android.os.Process.myPid());
            } else {
                Intent intent = new Intent(activity, PlayerActivity.class);
                // The global index identifies the chosen channel within `allChannels`, which is
                // serialized below.
                intent.putExtra("globalIndex", item.getGlobalIndex());
                // The category list travels through a static holder; PlayerActivity receives
                // only the global index as an extra.
                PlaybackUtils.categoriesJson = new Gson().toJson(activity.categoryList);
                // The numbered flat list, which PlayerActivity reads for zapping and global numbers.
                PlaybackUtils.allChannelsJson = new Gson().toJson(activity.allChannels);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void onComplete(Task task) {
        MainActivity activity = this.activity;
        // Starts as the fallback string and is replaced only when Remote Config's "json2_url" is
        // non-empty. An empty value logs a warning and keeps the fallback.
        String encodedUrl = ".json";
        if (task.isSuccessful()) {
            String configUrl = activity.remoteConfig.getString("json2_url");
            Log.d("DEBUG_FEMON", "loadJsonData: URL codificada obtenida: " + configUrl);
            if (configUrl.isEmpty()) {
                Log.w("DEBUG_FEMON", "loadJsonData: Usando URL codificada por defecto.");
            } else {
                encodedUrl = configUrl;
            }
            try {
                // Base64.decode throws IllegalArgumentException on malformed input, which the
                // catch turns into a log entry and a toast without starting any load. The String
                // is built with the platform default charset.
                String url = new String(Base64.decode(encodedUrl, Base64.DEFAULT));
                Log.d("DEBUG_FEMON", "loadJsonData: URL decodificada final: ".concat(url));
                // The loader runs on its own thread rather than on the callback's thread.
                new Thread(new JsonLoader(activity, url, 0)).start();
            } catch (IllegalArgumentException e) {
                Log.e("DEBUG_FEMON", "loadJsonData: Error al decodificar la URL.", e);
                Toast.makeText(activity, "Error de configuraci\u00f3n (URL mal formada)", Toast.LENGTH_SHORT).show();
            }
        } else {
            // If the task failed, the same fallback string is decoded and loaded anyway. The toast
            // after the try is shown whether or not that decode succeeded.
            Log.w("DEBUG_FEMON", "loadJsonData: Error al obtener config. Usando URL por defecto.");
            try {
                String url = new String(Base64.decode(".json", Base64.DEFAULT));
                new Thread(new JsonLoader(activity, url, 0)).start();
            } catch (IllegalArgumentException e) {
                Log.e("DEBUG_FEMON", "loadJsonData: Error al decodificar la URL por defecto.", e);
            }
            Toast.makeText(activity, "Error al obtener configuraci\u00f3n, usando valores por defecto", Toast.LENGTH_SHORT).show();
        }
    }
}
