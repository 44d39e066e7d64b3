/*
 * Handles the channel list's actions for the player screen: the primary action moves focus back to
 * the category list, and selecting a row maps that row's global index to its position in the full
 * channel list and plays it.
 */
package com.zendenia.elmagoapps;

import android.widget.Toast;

class ChannelSelectionCallback implements ItemCallback {
    final PlayerActivity activity;

    @Override
    public void onPrimaryAction() {
        this.activity.categoryList.requestFocus();
    }

    @Override
    public void onItemSelected(int position) {
        ChannelItem item = this.activity.channelsAdapter.getItem(position);
        if (item != null) {
            int index = this.activity.findChannelPosition(item.getGlobalIndex());
            // -1 means the channel is not in the global list; a toast reports it and the current
            // playback is left unchanged.
            if (index != -1) {
                this.activity.currentIndex = index;
                this.activity.selectedIndex = index;
                this.activity.hideControls();
                this.activity.playCurrentChannel();
            } else {
                Toast.makeText(this.activity, "No se encontr\u00f3 en la lista global", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public ChannelSelectionCallback(PlayerActivity activity) {
        this.activity = activity;
    }
}
