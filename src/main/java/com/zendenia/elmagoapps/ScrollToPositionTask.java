package com.zendenia.elmagoapps;

import android.view.View;

public final class ScrollToPositionTask implements Runnable {
    public final PlayerActivity activity;
    public final int channelIndex;
    public final int categoryIndex;
    public ScrollToPositionTask(PlayerActivity activity, int channelIndex, int categoryIndex) {
        this.activity = activity;
        this.channelIndex = channelIndex;
        this.categoryIndex = categoryIndex;
    }
    @Override
    public final void run() {
        // Index -1 means no channel row to focus; then, as when that row is not laid out yet, the
        // category row is focused instead.
        if (channelIndex != -1) {
            // findViewByPosition returns null for rows not laid out yet.
            View itemView = activity.channelList.getLayoutManager().findViewByPosition(channelIndex);
            if (itemView != null) {
                itemView.requestFocus();
            } else {
                activity.categoryList.post(new listeners.PositionClickListener(categoryIndex, 4, activity));
            }
        } else {
            activity.categoryList.post(new listeners.PositionClickListener(categoryIndex, 4, activity));
        }

    }
}
