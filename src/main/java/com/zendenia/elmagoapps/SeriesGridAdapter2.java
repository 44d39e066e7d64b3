/*
 * Adapts SeriesListAdapterVertical for SeriesVertical: after the parent binds a row, it attaches
 * one ClickDispatcher to the row and every descendant, and focus changes have no effect.
 */
package com.zendenia.elmagoapps;

import android.view.View;
import android.view.ViewGroup;

import listeners.SeriesClickCallback;

import java.util.ArrayList;
import java.util.List;

public final class SeriesGridAdapter2 extends SeriesListAdapterVertical {
    public final List<SeriesItem> seriesList;
    public final SeriesVertical parentVertical;

    public SeriesGridAdapter2(SeriesVertical parentVertical, ArrayList<SeriesItem> seriesList) {
        super(seriesList, new SeriesClickCallback(24));
        this.parentVertical = parentVertical;
        // Holds whatever getSeriesList returns once super has received the list.
        this.seriesList = getSeriesList();
    }

    /** Asigna el mismo listener a la vista y a todos sus descendientes. */
    public static void bindClickRecursively(View v, ClickDispatcher clickListener) {
        v.setOnClickListener(clickListener);

        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                bindClickRecursively(vg.getChildAt(i), clickListener);
            }
        }
    }

    @Override
    public void onViewFocusChanged(SeriesItem item) {
    }

    @Override
    public void onBindViewHolder(SeriesViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        
        ClickDispatcher clickListener = new ClickDispatcher(this, holder, 5);
        
        // Bind click to the entire item
        bindClickRecursively(holder.itemView, clickListener);
    }
}
