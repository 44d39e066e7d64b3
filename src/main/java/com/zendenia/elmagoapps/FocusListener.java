package com.zendenia.elmagoapps;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

/**
 * One focus listener shared by two holder kinds; mode 0 treats the holder as a TitleViewHolder,
 * any other value as a PosterViewHolder, so the holder passed must match the mode.
 */
public final class FocusListener implements android.view.View.OnFocusChangeListener {
    public final RecyclerView.ViewHolder holder;
    public final Object payload;
    public final int mode;

    public FocusListener(RecyclerView.ViewHolder holder, Object payload, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.payload = payload;
    }

    @Override
    public final void onFocusChange(View view, boolean focused) {
        switch (mode) {
            case 0: {
                TitleViewHolder holder = (TitleViewHolder) this.holder;
                if (focused) {
                    view.animate().scaleX(1.08f).scaleY(1.08f).setDuration(120).start();
                    int position = holder.getBindingAdapterPosition();
                    // Posting only when the position changed keeps repeated focus on the same item
                    // from firing the selection again.
                    if (position != holder.position) {
                        holder.position = position;
                        // Posted rather than called directly so the selection runs after the focus
                        // change finishes.
                        view.post(new listeners.PositionClickListener(position, 3, ((SeriesSelectionListener) payload)));
                    }
                    return;
                }
                view.animate().scaleX(1f).scaleY(1f).setDuration(120).start();
                return;
            }
            default: {
                PosterViewHolder holder = (PosterViewHolder) this.holder;
                if (focused) {
                    view.setBackgroundResource(R.drawable.movies_poster_focus);
                    int position = holder.getBindingAdapterPosition();
                    PosterAdapter adapter = holder.adapter;
                    // A holder not bound to an adapter slot leaves the hero unchanged; the last
                    // focused poster is still recorded.
                    if (position != RecyclerView.NO_POSITION) {
                        PeliSeriesNetflixActivity.refreshHero(adapter.activity, (MovieItem) adapter.items.get(position));
                    }
                    PeliSeriesNetflixActivity.setLastFocusedPoster(adapter.activity, (View) payload);
                    return;
                }
                view.setBackgroundResource(android.R.color.transparent);
            }
        }
    }
}
