/*
 * Holds the views of one movie row and turns a click into opening the movie player. The
 * constructor wires the row and its play button to openDetails, which looks up the bound item,
 * serialises it to JSON in a static PlaybackUtils field, then starts MiniPlayerMoviesVertical.
 */
package com.zendenia.elmagoapps;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.google.android.material.button.MaterialButton;
import com.google.gson.JsonObject;
import androidx.recyclerview.widget.RecyclerView;

public final class MovieViewHolder2 extends RecyclerView.ViewHolder {
    public final MovieAdapter adapter;

    public MovieViewHolder2(MovieAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        icon = itemView.findViewById(R.id.icono);
        cover = itemView.findViewById(R.id.previewImage);
        MaterialButton playButton = itemView.findViewById(R.id.playButton);

        itemView.setOnClickListener(new ItemClickListener2(this, 0));
        // The layout must contain R.id.playButton, otherwise this call throws
        // NullPointerException.
        playButton.setOnClickListener(new ItemClickListener2(this, 1));
    }

    public final ImageView icon, cover;

    public final void openDetails() {
        // A holder no longer bound to a row drops the click.
        int pos = getBindingAdapterPosition();
        if (pos == RecyclerView.NO_POSITION) return;

        // The adapter's owner must be a MultiCallbackListener whose host is a PeliSeriesVertical;
        // any other type fails these casts.
        MultiCallbackListener listener = (MultiCallbackListener) adapter.owner;
        if (listener == null) return;

        MovieItem item = (MovieItem) adapter.items.get(pos);
        Context context = (PeliSeriesVertical) listener.host;

        // Only non-series items open; a null type also counts as a movie, and series rows do
        // nothing here.
        if (!"SERIE".equalsIgnoreCase(item.getType())) {
            JsonObject movieJson = new JsonObject();
            movieJson.addProperty("name", item.getName());
            movieJson.addProperty("descripcion", item.getDescripcion());
            movieJson.addProperty("url", item.getUrl());
            movieJson.addProperty("icono", item.getIcono());
            PlaybackUtils.movieJson = movieJson.toString();
            context.startActivity(new Intent(context, MiniPlayerMoviesVertical.class));
        }
    }
}
