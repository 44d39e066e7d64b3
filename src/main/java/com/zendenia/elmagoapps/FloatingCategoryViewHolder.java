package com.zendenia.elmagoapps;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class FloatingCategoryViewHolder
extends RecyclerView.ViewHolder {
    public final FloatingCategoryAdapter adapter;
    public final TextView textView;

    /**
     * Each row listener gets this holder plus a selector value, which lets the shared listener
     * classes tell category rows from channel rows.
     */
    public FloatingCategoryViewHolder(FloatingCategoryAdapter floatingCategoryAdapter, View view) {
        super(view);
        this.adapter = floatingCategoryAdapter;
        this.textView = view.findViewById(R.id.floatingCategoryName);
        // Selector 1 picks the category branch here; channel holders pass 2.
        view.setOnClickListener(new ClickDispatcher2(this, 1));
        view.setOnFocusChangeListener(new FocusChangeListener(this, 0));
        view.setOnKeyListener(new KeyEventRouter(this, 0));
    }
}
