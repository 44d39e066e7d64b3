package com.zendenia.elmagoapps;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Click listeners del ViewHolder de SeriesListAdapterVertical:
 * el ítem completo y el icono.
 */
public final class SeriesHolderClickListener implements View.OnClickListener {

    public final int mode; // 0 = holder.itemView, 1 = thumbnail
    public final SeriesViewHolder holder;

    public SeriesHolderClickListener(SeriesViewHolder holder, int mode) {
        this.holder = holder;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        SeriesListAdapterVertical adapter = holder.adapter;
        // solo marca la vista como pulsada
        if (SeriesListAdapterVertical.clickListenerOf(adapter) != null && holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
            v.setPressed(true);
        }
    }
}
