/*
 * Shows each MovieCategoryItem as a title row inflated from item_series_title, filling in only the
 * name. Every bind installs a fresh ClickDispatcher with code 1 and a FocusListener with code 0.
 * Both are built from the holder and the shared SeriesSelectionListener, so a recycled row has its
 * listeners replaced each time it is bound.
 */
package com.zendenia.elmagoapps;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import java.util.List;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;

@Keep
public class MovieCategoryAdapter extends RecyclerView.Adapter<TitleViewHolder> {
    private final List<MovieCategoryItem> categoryList;
    private final SeriesSelectionListener listener;

    public MovieCategoryAdapter(List<MovieCategoryItem> categoryList,
            SeriesSelectionListener listener) {
        this.categoryList = categoryList;
        this.listener = listener;
    }

    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_series_title, parent, false);
        TitleViewHolder holder = new TitleViewHolder(view);
        // position starts at -1, and this adapter does not assign it when binding.
        holder.position = -1;
        holder.titleView = view.findViewById(R.id.categoryName);
        return holder;
    }

    @Override
    public void onBindViewHolder(TitleViewHolder holder, int position) {
        MovieCategoryItem item = categoryList.get(position);
        SeriesSelectionListener listener = this.listener;

        holder.titleView.setText(item.getName());
        View itemView = holder.itemView;
        itemView.setOnClickListener(new ClickDispatcher(holder, listener, 1));
        itemView.setOnFocusChangeListener(new FocusListener(holder, listener, 0));
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }
}
