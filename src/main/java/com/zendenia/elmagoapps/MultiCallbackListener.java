/*
 * Serves as one callback object for several screens, with kind choosing the action and host the
 * object it acts on; each kind must be paired with a host of the matching type, or the casts throw
 * ClassCastException. Index callbacks forward to static handlers of the host screen, onComplete
 * starts the JSON loader after a remote config fetch, onSuccess logs a presence write, and
 * openSearchResult opens the matching player.
 */
package com.zendenia.elmagoapps;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * Callbacks de varias pantallas agrupados en una sola clase;
 * {@code kind} selecciona el comportamiento.
 */
public final class MultiCallbackListener
        implements IndexCallback2, OnCompleteListener, IndexCallback,
                    MovieClickListener, OnSuccessListener,
                    EpisodeClickListener, PlayerMarker2 {

    /** Selecciona qué callback ejecuta esta instancia. */
    public final int kind;
    /** Objeto sobre el que actúa el callback. */
    public final Object host;

    public MultiCallbackListener(Object host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onIndexChanged(int index) {
        // Kind 3 goes to FullCategoryVertical; every other kind is sent to PeliSeries.
        switch (kind) {
            case 3: FullCategoryVertical.handleMovieClick((FullCategoryVertical) host, index); break;
            default: PeliSeries.handleMovieClick((PeliSeries) host, index); break;
        }
    }

    @Override
    public void onIndex(int index) {
        // Kind 0 goes to AdultosActivity; every other kind is sent to FavoritesActivity.
        switch (kind) {
            case 0: AdultosActivity.onAdultItemRealClick((AdultosActivity) host, index); break;
            default: FavoritesActivity.onFavoriteItemClick((FavoritesActivity) host, index); break;
        }
    }

    @Override
    public void onComplete(Task task) {
        EpisodeItemVertical src = (EpisodeItemVertical) host;
        // Fallback URL used when the fetch fails or returns an empty json2_url value.
        String jsonUrl = ".json";
        if (task.isSuccessful()) {
            String fetchedUrl = src.remoteConfig.getString("json2_url");
            if (!fetchedUrl.isEmpty()) jsonUrl = fetchedUrl;
            // The loader starts on a new thread in both branches, so a failed fetch still loads,
            // only from the fallback URL.
            new Thread(new JsonLoaderTask(src, jsonUrl, 0)).start();
        } else {
            new Thread(new JsonLoaderTask(src, jsonUrl, 0)).start();
            Toast.makeText(src, "Error al obtener configuración, usando valores por defecto",
                Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(Object o) {
        Log.d("PresenceManager", "🎉 ¡PRESENCIA ESCRITA EXITOSAMENTE EN FIREBASE!");
        // The host must be the FirebaseUser whose uid names the presence node in the log.
        Log.d("PresenceManager", "✅ Nodo creado: /usuarios/"
            + ((FirebaseUser) host).getUid() + "/presence");
    }

    /** Abre el resultado de búsqueda en la posición indicada. */
    public void openSearchResult(int position) {
        SearchActivityVertical searchActivity = (SearchActivityVertical) host;
        // Out-of-range positions, including RecyclerView's -1, are ignored.
        if (position < 0 || position >= searchActivity.filteredItems.size()) return;
        SearchItem item = searchActivity.filteredItems.get(position);
        if ("SERIE".equalsIgnoreCase(item.type)) {
            // A series item without series data is logged and nothing opens.
            if (item.series != null) {
                Gson gson = new Gson();
                String json = gson.toJson(item.series);
                PlaybackUtils.selectedSeriesJson = json;
                searchActivity.startActivity(new Intent(
                    searchActivity, MiniPlayerSeriesVertical.class));
            } else {
                Log.e("SearchActivityVertical", "No SeriesItem found for " + item.name);
            }
        } else {
            // Uses the same four keys as the JSON built in MovieViewHolder2.openDetails, so both
            // paths hand the movie player the same shape.
            JsonObject movie = new JsonObject();
            movie.addProperty("name", item.name);
            movie.addProperty("descripcion", item.description);
            movie.addProperty("icono", item.icon);
            movie.addProperty("url", item.url);
            PlaybackUtils.movieJson = movie.toString();
            searchActivity.startActivity(new Intent(
                searchActivity, MiniPlayerMoviesVertical.class));
        }
    }
}
