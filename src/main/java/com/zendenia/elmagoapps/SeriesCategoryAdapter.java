/*
 * Shows a list of SeriesCategory entries as rows inflated from series_category_row, each bound
 * only to the category name. The final list is read directly on every bind and count. Each
 * SeriesCategoryViewHolder is built with this adapter, and the holder itself sets up that row's
 * focus and click handling.
 */
package com.zendenia.elmagoapps;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

@Keep
public class SeriesCategoryAdapter extends RecyclerView.Adapter {

    private final List<SeriesCategory> categoryList;
    /**
     * Kept for the adapter's handlers, though nothing in this class reads it.
     */
    private PlayerMarker listener;

    public SeriesCategoryAdapter(List<SeriesCategory> categoryList, PlayerMarker listener) {
        this.categoryList = categoryList;
        this.listener = listener;
    }

    @Override
    public SeriesCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.series_category_row, parent, false);

        // The holder gets this adapter so its listeners can work with the adapter's state.
        return new SeriesCategoryViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because this adapter only creates SeriesCategoryViewHolder instances.
        onBindViewHolder((SeriesCategoryViewHolder) holder, position);
    }

    public void onBindViewHolder(SeriesCategoryViewHolder holder, int position) {
        SeriesCategory category = categoryList.get(position);
        holder.titleView.setText(category.getNombre());
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

}
