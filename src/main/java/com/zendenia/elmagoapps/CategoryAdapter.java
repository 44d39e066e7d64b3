/*
 * RecyclerView adapter that shows one row per CategoryItem, with the category name as its caption,
 * and hands each row's click to the listener given at construction through a PositionClickListener
 * that carries the row position. The untyped onBindViewHolder casts to CaptionHolder and forwards
 * to the typed overload. That cast relies on onCreateViewHolder always producing a CaptionHolder.
 */
package com.zendenia.elmagoapps;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import listeners.PositionClickListener;

@Keep
public class CategoryAdapter extends RecyclerView.Adapter {

    private List<CategoryItem> categoryList;
    private CategoryClickListener onCategoryClickListener;

    public CategoryAdapter(List<CategoryItem> categoryList, CategoryClickListener listener) {
        this.categoryList = categoryList;
        this.onCategoryClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((CaptionHolder) holder, position);
    }

    @NonNull
    @Override
    public CaptionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because RecyclerView attaches it itself. The
        // caption view is looked up once here and reused on every bind.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_category, parent, false);
        CaptionHolder vh = new CaptionHolder(v);
        vh.caption = v.findViewById(R.id.categoryName);
        return vh;
    }

    public void onBindViewHolder(@NonNull CaptionHolder holder, final int position) {
        CategoryItem category = categoryList.get(position);
        CategoryClickListener listener = this.onCategoryClickListener;

        holder.caption.setText(category.getName());

        View.OnClickListener clickListener = new PositionClickListener(position, 1, listener);

        // Without a listener (EpisodeItemVertical's list) a row has no click action.
        if (listener != null) holder.itemView.setOnClickListener(clickListener);

    }
}
