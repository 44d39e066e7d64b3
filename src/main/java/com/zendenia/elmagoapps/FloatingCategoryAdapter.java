/*
 * Puts category names into the rows of the overlay's category column. Each view holder gets the
 * adapter itself, not the listener, and reaches the listener through getListener when an event
 * arrives.
 */
package com.zendenia.elmagoapps;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Category column of PlayerActivity's overlay. Row clicks, focus and the right key reach the
 * listener through the view holder.
 */
public class FloatingCategoryAdapter extends RecyclerView.Adapter<FloatingCategoryViewHolder> {

    private final ArrayList<CategoryItem> categories;
    /**
     * PositionClickListener reaches this through getListener(holder.adapter) when a row gains
     * focus.
     */
    private final IndexListener listener;

    public FloatingCategoryAdapter(ArrayList<CategoryItem> categories, IndexListener listener) {
        this.categories = categories;
        this.listener = listener;
    }

    public static IndexListener getListener(FloatingCategoryAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public FloatingCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_floating_category, parent, false);
        // The holder keeps this adapter, so all rows share the one listener.
        return new FloatingCategoryViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(FloatingCategoryViewHolder holder, int position) {
        // Only the name is shown; the row's position alone tells the listener which category was
        // chosen.
        holder.textView.setText(categories.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
