package com.zendenia.elmagoapps;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder for one channel row; blocked disables long-press selection in ItemLongClickListener.
 */
public final class ChannelViewHolder3 extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public TextView nameView;
    public TextView numberView;
    public ImageView logoView;
    public boolean blocked;

    public ChannelViewHolder3(View itemView) {
        super(itemView);
    }
}
