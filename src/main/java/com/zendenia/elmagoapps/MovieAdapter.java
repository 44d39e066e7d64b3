/*
 * One RecyclerView adapter serves four layouts, chosen by the viewType fixed at construction
 * rather than by the per-position type RecyclerView passes in. Value 0 gives MovieViewHolder2
 * pages, 1 gives MovieFocusViewHolder tiles, 2 gives CategoryViewHolder rows, and anything else
 * gives keyboard keys. items must hold the matching element class: MovieItem for 0 and 1,
 * SearchItem for 2, and String for keys. onCreateViewHolder and onBindViewHolder switch on the
 * same field, so each holder reaches the bind branch that casts to its class.
 */
package com.zendenia.elmagoapps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import com.bumptech.glide.Glide;

public final class MovieAdapter extends RecyclerView.Adapter {
    /**
     * Fixed for the adapter's lifetime, so every position in one adapter uses the same layout and
     * holder class.
     */
    public final int viewType;
    public final ArrayList items;
    /**
     * Only the keyboard branch reads owner, and there it must be a SearchActivityRef.
     */
    public final Object owner;

    public MovieAdapter(ArrayList items, Object owner, int type) {
        this.viewType = type;
        this.items = items;
        this.owner = owner;
    }

    @Override
    public final int getItemCount() {
        // Every branch returns items.size(), so the count does not depend on the mode.
        switch (this.viewType) {
            case 0:
                return this.items.size();
            case 1: return this.items.size();
            case 2: return this.items.size();
            default: return this.items.size();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // The type argument is ignored; only the adapter's own viewType decides the layout.
        switch (this.viewType) {
            case 0: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie_page, parent, false);
                return new MovieViewHolder2(this, view);
            }
            case 1: {
                // Modes 1 and 2 inflate the same activity_movies_gallery layout and differ only in
                // the holder class that wraps it.
                View movies = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_movies_gallery, parent, false);
                return new MovieFocusViewHolder(this, movies);
            }
            case 2: {
                View category = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_movies_gallery, parent, false);
                return new CategoryViewHolder(this, category);
            }
            default: {
                View key = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_keyboard_key, parent, false);
                KeyboardKeyHolder keyboardKeyHolder = new KeyboardKeyHolder(key);
                keyboardKeyHolder.titleView = key.findViewById(R.id.titleView);
                keyboardKeyHolder.iconView = key.findViewById(R.id.iconView);
                key.setOnFocusChangeListener(new FocusChangeHandler(5));
                return keyboardKeyHolder;
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.viewType) {
            case 0: {
                MovieViewHolder2 movieViewHolder = (MovieViewHolder2) holder;
                MovieItem movie = (MovieItem) this.items.get(position);
                View view = movieViewHolder.itemView;
                // The horizontal icon is always loaded, centre-cropped, into icon, whatever
                // happens to the cover below.
                Glide.with(view.getContext()).load(movie.getIconoHorizontal()).centerCrop().into(movieViewHolder.icon);
                // The cover is only loaded when an iconpng URL exists; otherwise the cover view
                // is cleared, so a recycled holder does not keep the last movie's cover.
                if (movie.getIconpng() != null && !movie.getIconpng().isEmpty()) {
                    Glide.with(view.getContext()).load(movie.getIconpng()).fitCenter().into(movieViewHolder.cover);
                    return;
                }
                Glide.with(view.getContext()).clear(movieViewHolder.cover);
                return;
            }
            case 1: {
                MovieFocusViewHolder movieFocusViewHolder = (MovieFocusViewHolder) holder;
                MovieItem movie = (MovieItem) this.items.get(position);
                Glide.with(movieFocusViewHolder.itemView.getContext()).load(movie.getIcono()).placeholder(android.R.drawable.ic_menu_gallery).into(movieFocusViewHolder.icon);
                TextView textView = movieFocusViewHolder.title;
                // The holder's title view can be null, so the movie name is set only when one
                // exists.
                if (textView != null) {
                    textView.setText(movie.getName());
                    return;
                }
                return;
            }
            case 2: {
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
                SearchItem item = (SearchItem) this.items.get(position);
                categoryViewHolder.getClass();
                categoryViewHolder.tituloCanal.setText(item.name);
                Glide.with(categoryViewHolder.itemView.getContext()).load(item.icon).placeholder(android.R.drawable.ic_menu_gallery).into(categoryViewHolder.circularImageView);
                return;
            }
            default: {
                KeyboardKeyHolder keyboardKeyHolder = (KeyboardKeyHolder) holder;
                String key = (String) this.items.get(position);
                // A single digit gets 14 sp text and every other label gets 18 sp. For example,
                // "7" is 14 while "Q" and "<<" are 18.
                if (key.matches("\\d")) {
                    keyboardKeyHolder.titleView.setTextSize(14.0f);
                } else if (key.matches("[A-Z]")) {
                    keyboardKeyHolder.titleView.setTextSize(18.0f);
                } else {
                    keyboardKeyHolder.titleView.setTextSize(18.0f);
                }
                keyboardKeyHolder.getClass();
                boolean equals = "<<".equals(key);
                ImageView imageView = keyboardKeyHolder.iconView;
                TextView textView = keyboardKeyHolder.titleView;
                // Backspace and space show an icon, and space also shows empty text. Other keys
                // show their label and hide the icon. Each branch sets both visibilities, so a
                // recycled holder never keeps the previous key's state.
                if (equals) {
                    textView.setText("<<");
                    textView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.ic_delete);
                } else if (" ".equals(key)) {
                    textView.setText("");
                    textView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.ic_space);
                } else {
                    textView.setText(key);
                    textView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                }
                // A new dispatcher is created on each bind to capture the current key string, so a
                // recycled holder sends its new key when clicked.
                ClickDispatcher clickDispatcher = new ClickDispatcher((SearchActivityRef) this.owner, key, 6);
                keyboardKeyHolder.itemView.setOnClickListener(clickDispatcher);
                return;
            }
        }
    }
}
