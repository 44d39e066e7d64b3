package com.zendenia.elmagoapps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows at most pageSize items; when there are more, one extra card of view type 1 is appended
 * after them.
 */
public final class SearchResultsAdapter extends h0.z_2 {
    public final SearchActivity activity;
    public final ArrayList items;
    public final SearchActivityRef itemListener;
    public SearchActivityRef adapterListener;
    public int pageSize = 20;

    public SearchResultsAdapter(SearchActivity searchActivity, ArrayList arrayList, SearchActivityRef searchActivityRef) {
        this.activity = searchActivity;
        this.items = arrayList;
        this.itemListener = searchActivityRef;
    }

    @Override
    public final int getItemCount() {
        ArrayList arrayList = this.items;
        // Example: 25 items with pageSize 20 gives a count of 21, and position 20 is the extra
        // card.
        if (arrayList.size() > this.pageSize) {
            // one extra slot for the "more" card
            return this.pageSize + 1;
        }
        return arrayList.size();
    }

    @Override
    public final int getItemViewType(int i) {
        // View type 1 only when the list overflows and the position is exactly pageSize.
        if (this.items.size() > this.pageSize && i == this.pageSize) {
            return 1;
        }
        return 0;
    }

    @Override
    public final void onBindViewHolder(h0.Z_2 z_2, int i) {
        // The extra card has no backing item, so it is labelled and returned before items is
        // indexed.
        if (getItemViewType(i) == 1) {
            ((ChannelViewHolder) z_2).titleView.setText("MAS");
            return;
        }
        ItemViewHolder itemViewHolder = (ItemViewHolder) z_2;
        SearchItem searchItem = (SearchItem) this.items.get(i);
        String str = searchItem.name;
        TextView textView = itemViewHolder.textView;
        textView.setText(str);
        // Selection state is reset because recycled holders may still carry it from a previous
        // item.
        textView.setSelected(false);
        itemViewHolder.selectionView.setSelected(false);
        ((com.bumptech.glide.k_2) com.bumptech.glide.b_2.e(itemViewHolder.a.getContext()).k(searchItem.icon).k(android.R.drawable.ic_menu_gallery)).A(itemViewHolder.imageView);
    }

    @Override
    public final h0.Z_2 onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 1) {
            View view = B.a_2.l(viewGroup, R.layout.item_view_all_card, viewGroup, false);
            return new ChannelViewHolder(this, view);
        }
        View view = B.a_2.l(viewGroup, R.layout.item_channel_card, viewGroup, false);
        return new ItemViewHolder(this, view);
    }
}
