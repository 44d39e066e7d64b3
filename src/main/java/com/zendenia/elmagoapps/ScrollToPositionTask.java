package com.zendenia.elmagoapps;

import android.view.View;

public final class ScrollToPositionTask implements Runnable {
    public final PlayerActivity activity;
    public final int index;
    public final int position;
    public ScrollToPositionTask(PlayerActivity activity, int index, int position) {
        this.activity = activity;
        this.index = index;
        this.position = position;
    }
    @Override
    public final void run() {
        // Index -1 means no row to focus; both paths then retry focusing via the category list.
        if (index != -1) {
            // findViewByPosition returns null for rows not laid out yet, hence the later retry.
            View itemView = activity.channelList.getLayoutManager().findViewByPosition(index);
            if (itemView != null) {
                itemView.requestFocus();
            } else {
                activity.categoryList.post(new listeners.PositionClickListener(position, 4, activity)); // intentar más tarde
            }
        } else {
            activity.categoryList.post(new listeners.PositionClickListener(position, 4, activity)); // intentar más tarde
        }

    }
}
