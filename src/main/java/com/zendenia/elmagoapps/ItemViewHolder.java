/*
 * View holder for one search-result card, keeping its poster, title and selection views plus a
 * reference to its `SearchResultsAdapter`. The constructor hands the card's click and focus events
 * to the shared `ClickDispatcher2` and `FocusChangeListener` classes, each given this holder and a
 * number.
 */
package com.zendenia.elmagoapps;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final ImageView imageView;
    public final TextView textView;
    public final View selectionView;
    public final SearchResultsAdapter adapter;

    public ItemViewHolder(SearchResultsAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.imageView = view.findViewById(R.id.imageViewPoster);
        this.textView = view.findViewById(R.id.title);
        this.selectionView = view.findViewById(R.id.view);

        view.setOnClickListener(new ClickDispatcher2(this, 12));
        view.setOnFocusChangeListener(new FocusChangeListener(this, 4));
    }


}
