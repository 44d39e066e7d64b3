package com.zendenia.elmagoapps;

import android.view.View;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final ChannelViewHolder3 holder;
    public final SelectionCallback listener;
    public ItemLongClickListener(ChannelViewHolder3 holder, SelectionCallback listener) {
        this.holder = holder;
        this.listener = listener;
    }
    @Override
    public final boolean onLongClick(View v) {
        // A blocked holder or absent listener returns false so the normal click or other handlers
        // still receive the event.
        if (!holder.blocked && listener != null) {
            listener.onSelected(holder.getBindingAdapterPosition());
            return true;
        }
        return false;
    }
}
