/*
 * Shows search results, at most pageSize items plus one extra "MAS" card after them when the list
 * is longer. getItemCount and getItemViewType agree on where that card sits, and
 * onCreateViewHolder inflates a separate layout for it, so the casts in onBindViewHolder hold. The
 * item list is held as given.
 */
package com.zendenia.elmagoapps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public final class SearchResultsAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter {
    public final SearchActivity activity;
    public final ArrayList items;
    public final SearchActivityRef itemListener;
    public SearchActivityRef adapterListener;
    /**
     * Can be changed at run time; the adapter then needs a notify call for the row count to
     * follow.
     */
    public int pageSize = 20;

    public SearchResultsAdapter(SearchActivity searchActivity, ArrayList items, SearchActivityRef searchActivityRef) {
        this.activity = searchActivity;
        this.items = items;
        this.itemListener = searchActivityRef;
    }

    @Override
    public final int getItemCount() {
        ArrayList items = this.items;
        // Example: 25 items with pageSize 20 give 21 rows, the last being the card; exactly 20
        // items give 20 rows and no card.
        if (items.size() > this.pageSize) {
            // one extra slot for the "more" card
            return this.pageSize + 1;
        }
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        if (this.items.size() > this.pageSize && position == this.pageSize) {
            return 1;
        }
        return 0;
    }

    @Override
    public final void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            ((ShowMoreViewHolder) holder).titleView.setText("MAS");
            return;
        }
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        SearchItem searchItem = (SearchItem) this.items.get(position);
        String str = searchItem.name;
        TextView textView = itemViewHolder.textView;
        textView.setText(str);
        // Holders are recycled, so selection state is reset on every bind.
        textView.setSelected(false);
        itemViewHolder.selectionView.setSelected(false);
        // Glide shows the gallery placeholder until the icon loads.
        com.bumptech.glide.Glide.with(itemViewHolder.itemView.getContext()).load(searchItem.icon).placeholder(android.R.drawable.ic_menu_gallery).into(itemViewHolder.imageView);
    }

    @Override
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_all_card, parent, false);
            return new ShowMoreViewHolder(this, view);
        }
        View view = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_card, parent, false);
        return new ItemViewHolder(this, view);
    }
}
