package com.zendenia.elmagoapps;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Vertical poster grid; the click callback is exposed through the static getter for the holders.
 */
@Keep
public class MovieListAdapter extends h0.z_2<MovieViewHolder> {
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
        View view = B.a_2.l(parent, R.layout.item_movie_vertical, parent, false);
        return new MovieViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(MovieViewHolder holder, int position) {
        MovieItem movie = movieList.get(position);
        // Preferir el póster vertical y usar el horizontal como alternativa
        String imageUrl = !TextUtils.isEmpty(movie.getIcono()) ? movie.getIcono() : movie.getIconoHorizontal();
        ((com.bumptech.glide.k_2) ((com.bumptech.glide.k_2) ((com.bumptech.glide.k_2) ((com.bumptech.glide.k_2) ((com.bumptech.glide.k_2) com.bumptech.glide.b_2.e(holder.a.getContext())
                .k(imageUrl).d(u0.k_2.b)).q(false)).k(android.R.drawable.ic_menu_gallery)).f()).e()).A(holder.imageViewPoster);
        TextView title = holder.textViewTitle;
        // Title view is optional in the layout, hence the null check.
        if (title != null) {
            title.setText(movie.getName());
        }
    }

    @Override
    public int getItemCount() {
        return movieList.size();
    }

    /**
     * Empty hook; focus changes do nothing in this adapter.
     */
    public void onViewFocusChanged(MovieItem movie) {}

}
