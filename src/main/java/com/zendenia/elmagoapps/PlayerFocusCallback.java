package com.zendenia.elmagoapps;

/**
 * Routes the category row's events to the player screen; a click and focus both rebuild the
 * channel list for the given index.
 */
class PlayerFocusCallback implements IndexListener {
    final PlayerActivity activity;

    @Override
    public void onCategoryRightKey(int index) {
        // The Right key ignores the index and only moves focus to the channel list.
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
