package com.zendenia.elmagoapps;

/**
 * Routes list focus and index events to the player screen; the second and third events both
 * rebuild the channel list for the given index.
 */
class PlayerFocusCallback implements IndexListener {
    final PlayerActivity activity;

    @Override
    public void onCategoryRightKey(int index) {
        // The first event ignores the index and only moves focus to the channel list.
        this.activity.channelList.requestFocus();
    }

    @Override
    public void onCategoryClick(int index) {
        this.activity.updateChannelList(index);
    }

    @Override
    public void onCategoryFocus(int index) {
        this.activity.updateChannelList(index);
    }

    public PlayerFocusCallback(PlayerActivity activity) {
        this.activity = activity;
    }
}
