/*
 * Binds a list of MovieItems to poster cards inflated from item_movie_vertical, loading each image
 * with Glide and setting the title when the layout has one. Each MovieViewHolder is built with a
 * reference to this adapter, and the static getters expose the private list and the IndexCallback.
 */
package com.zendenia.elmagoapps;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Keep;

import java.util.List;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

@Keep
public class MovieListAdapter extends RecyclerView.Adapter<MovieViewHolder> {
    private final List<MovieItem> movieList;
    private final IndexCallback clickListener;

    public MovieListAdapter(List<MovieItem> movieList, IndexCallback clickListener) {
        this.movieList = movieList;
        this.clickListener = clickListener;
    }

    public static IndexCallback getClickListener(MovieListAdapter adapter) {
        return adapter.clickListener;
    }

    public static List getMovieList(MovieListAdapter adapter) {
        return adapter.movieList;
    }

    @Override
    public MovieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie_vertical, parent, false);
        return new MovieViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(MovieViewHolder holder, int position) {
        MovieItem movie = movieList.get(position);
        // Preferir el póster vertical y usar el horizontal como alternativa
        String imageUrl = !TextUtils.isEmpty(movie.getIcono()) ? movie.getIcono() : movie.getIconoHorizontal();
        // The disk cache keeps both source and resized data, the memory cache stays on, and the
        // gallery icon shows while the image loads. dontTransform skips the scaling Glide would
        // otherwise pick from the ImageView's scale type, and dontAnimate drops the cross-fade.
        Glide.with(holder.itemView.getContext())
                .load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false).placeholder(android.R.drawable.ic_menu_gallery).dontTransform().dontAnimate().into(holder.icon);
        TextView title = holder.title;
        // holder.title may be null, and in that case the row shows only the image.
        if (title != null) {
            title.setText(movie.getName());
        }
    }

    @Override
    public int getItemCount() {
        return movieList.size();
    }

    public void onViewFocusChanged(MovieItem movie) {}

}
