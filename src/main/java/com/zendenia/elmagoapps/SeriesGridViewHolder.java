/*
 * Holds the icon and title views of one grid cell and installs a focus listener once, at creation,
 * so it stays in place across rebinds.
 */
package com.zendenia.elmagoapps;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SeriesGridViewHolder extends RecyclerView.ViewHolder {

    public static final int TYPE_DEFAULT = 0;

    public final ImageView icon;
    public final TextView title;

    public SeriesGridViewHolder(View view) {

        super(view);

        this.icon = view.findViewById(R.id.imgSeriesIcon);
        this.title = view.findViewById(R.id.txtSeriesTitle);

        // Set here rather than in the adapter, so each holder gets exactly one focus listener.
        view.setOnFocusChangeListener(new FocusChangeHandler(4));
        
    }
}
