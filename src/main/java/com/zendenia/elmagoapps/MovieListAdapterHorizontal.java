/*
 * Abstract adapter that shows MovieItems as image-only cards, reusing the item_movie_vertical
 * layout. Subclasses must supply onViewFocusChanged, which takes the movie and its position. Each
 * MovieHorizontalViewHolder is built with this adapter, and getMovieList exposes the private list.
 */
package com.zendenia.elmagoapps;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import java.util.List;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import com.bumptech.glide.Glide;

@Keep
public abstract class MovieListAdapterHorizontal extends RecyclerView.Adapter<MovieHorizontalViewHolder> {
    private List<MovieItem> movieList;
    private SeriesFocusListener clickListener;

    public MovieListAdapterHorizontal(List<MovieItem> movieList, SeriesFocusListener clickListener) {
        this.movieList = movieList;
    }

    public static List getMovieList(MovieListAdapterHorizontal adapter) {
        return adapter.movieList;
    }

    @Override
    public MovieHorizontalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie_vertical, parent, false);
        return new MovieHorizontalViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(MovieHorizontalViewHolder holder, int position) {
        MovieItem movie = movieList.get(position);
        // Uses the same fallback as MovieListAdapter: a null or empty icono switches to
        // iconoHorizontal.
        String imageUrl = movie.getIcono() != null && !movie.getIcono().isEmpty() ? movie.getIcono() : movie.getIconoHorizontal();
        // Only the image is bound, and Glide runs with its default caching, unlike the tuned
        // request in MovieListAdapter.
        Glide.with(holder.itemView.getContext()).load(imageUrl).placeholder(android.R.drawable.ic_menu_gallery)
                .into(holder.icon);

    }

    @Override
    public int getItemCount() {
        return movieList.size();
    }

    public abstract void onViewFocusChanged(MovieItem movie, int position);

}
