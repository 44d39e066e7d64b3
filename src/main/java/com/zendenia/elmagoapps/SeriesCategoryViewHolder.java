/*
 * Holds one category row's name view and its adapter. At construction it attaches a
 * FocusChangeListener in mode 6 and a ClickDispatcher2 in mode 14, both bound to this holder.
 */
package com.zendenia.elmagoapps;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SeriesCategoryViewHolder extends RecyclerView.ViewHolder {
    public final SeriesCategoryAdapter categoryAdapter;
    public final TextView titleView;

    public SeriesCategoryViewHolder(SeriesCategoryAdapter categoryAdapter, View view) {
        super(view);
        this.categoryAdapter = categoryAdapter;

        titleView = view.findViewById(R.id.categoryName);

        // The listeners are attached once here, so recycled rows keep them without being set up
        // again at bind.
        view.setOnFocusChangeListener(new FocusChangeListener(this, 6));
        view.setOnClickListener(new ClickDispatcher2(this, 14));
    }
}
