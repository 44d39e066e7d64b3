/*
 * Holds a title view and a cached position that FocusListener compares with the adapter position
 * to spot changes. Neither field is set here.
 */
package com.zendenia.elmagoapps;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

public final class TitleViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public int position;

    public TitleViewHolder(View view) {
        super(view);
    }
}
