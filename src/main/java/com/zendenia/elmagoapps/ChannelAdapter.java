/*
 * Grid adapter for ChannelItem cards. Each card shows the channel name, its global index as a
 * number, and its icon, which Glide loads. Clicks and key presses on a card go to the
 * IndexCallback2 through ClickDispatcher and KeyPressHandler, and long presses go to an optional
 * SelectionCallback. The adapter keeps the list it was given rather than a copy, so updateData
 * also changes the caller's list.
 */
package com.zendenia.elmagoapps;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;


@Keep
public class ChannelAdapter extends RecyclerView.Adapter {

    private final List<ChannelItem> channelList;
    private final IndexCallback2 clickListener;
    private final SelectionCallback longClickListener;
    private boolean isTvRemoteInput = false;

    public ChannelAdapter(List<ChannelItem> channelList, IndexCallback2 clickListener) {
        this(channelList, clickListener, null);
    }

    public ChannelAdapter(List<ChannelItem> channelList, IndexCallback2 clickListener, SelectionCallback longClickListener) {
        this.channelList = channelList;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }


    public ChannelItem getItem(int position) {
        // Bounds-checked lookup. For a 5-item list, positions 0 to 4 return items, while -1 or 5
        // return null instead of throwing.
        if (position >= 0 && position < channelList.size()) {
            return channelList.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return channelList.size();
    }

    @NonNull
    @Override
    public ChannelViewHolder3 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_channel, parent, false);
        ChannelViewHolder3 holder = new ChannelViewHolder3(view);
        holder.blocked = false;
        holder.nameView = view.findViewById(R.id.channelCardName);
        holder.logoView = view.findViewById(R.id.channelLogo);
        holder.numberView = view.findViewById(R.id.channelCardNumber);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((ChannelViewHolder3) holder, position);
    }

    /**
     * Clears and refills the same list in place, and a null argument just leaves it empty. Passing
     * the adapter's own list back in empties it, because the list is cleared before it is copied.
     */
    public void updateData(List<ChannelItem> newChannels) {
        channelList.clear();
        if (newChannels != null) {
            channelList.addAll(newChannels);
        }
        notifyDataSetChanged();
    }

    public void onBindViewHolder(@NonNull ChannelViewHolder3 holder, int position) {
        ChannelItem item = channelList.get(position);
        IndexCallback2 callback = clickListener;
        SelectionCallback longCb = longClickListener;
        holder.nameView.setText(item.getName());
        // Shows the item's stored global index, not its row position. An item that was never given
        // one shows 0.
        holder.numberView.setText(String.valueOf(item.getGlobalIndex()));
        String iconUrl = item.getIcono();
        ImageView target = holder.logoView;
        com.bumptech.glide.Glide.with(holder.itemView.getContext())
                .load(iconUrl)
                .placeholder(android.R.drawable.ic_menu_gallery)
                .into(target);
        View root = holder.itemView;
        root.setFocusable(true);

        root.setOnKeyListener(new KeyPressHandler(holder, callback));
        root.setOnClickListener(new ClickDispatcher(holder, callback, 0));
        if (longCb != null) {
            root.setOnLongClickListener(new ItemLongClickListener(holder, longCb));
        }
    }
}
