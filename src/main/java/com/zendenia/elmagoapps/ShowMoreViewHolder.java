package com.zendenia.elmagoapps;

import android.view.View;
import android.widget.TextView;

/**
 * Holds the "MAS" (show more) card that ends a search result page. The numbers given to the
 * focus and click handlers select which action those shared classes perform.
 */
public final class ShowMoreViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    /**
     * This field shadows RecyclerView.ViewHolder.itemView and holds the same view.
     */
    public final View itemView;
    public final TextView titleView;
    public final SearchResultsAdapter adapter;

    public ShowMoreViewHolder(SearchResultsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.itemView = itemView;
        this.titleView = itemView.findViewById(R.id.textViewName);
        // The focus handler is given no holder, so it can act only on the view it is attached to.
        itemView.setOnFocusChangeListener(new FocusChangeHandler(2));
        itemView.setOnClickListener(new ClickDispatcher2(this, 11));
    }
}
