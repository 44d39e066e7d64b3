package com.zendenia.elmagoapps;

import android.view.View;
import android.widget.Toast;

public final class PlayerActionTask implements Runnable {
    public final int mode;
    public final PlayerActivity activity;
    public PlayerActionTask(PlayerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    @Override
    public final void run() {
        switch (mode) {
            case 0:
                activity.infoBar.setVisibility(View.GONE);
                break;
            case 1:
                activity.switchToTypedChannel();
                break;
            case 2:
                if (activity.chargeIcon != null) {
                    activity.chargeIcon.clearAnimation();
                    activity.chargeIcon.setVisibility(View.GONE);
                }
                break;
            case 3:
                // The index is bounds-checked because it may be stale relative to the channel
                // list.
                int positionLongChannel = activity.currentIndex;
                if (positionLongChannel >= 0 && positionLongChannel < activity.channels.size()) {
                    ChannelItem channel = activity.channels.get(positionLongChannel);
                    FavoritesManager.addFavorite(activity, channel);
                    Toast.makeText(activity, "Canal agregado a favoritos", Toast.LENGTH_SHORT).show();
                }
                // Set even when nothing was added, so the long press is always treated as handled.
                activity.longPressHandled = true;
                break;
            case 4:
                // Replays nothing when the selection equals the current channel.
                if (activity.selectedIndex != activity.currentIndex) {
                    activity.currentIndex = activity.selectedIndex;
                    activity.playCurrentChannel();
                }
                break;
            default:
                Toast.makeText(activity, "VPN detectado. Cerrando aplicación...", Toast.LENGTH_SHORT).show();
                activity.finishAffinity();
                // finishAffinity alone would leave the process alive; exit(0) ends it immediately.
                System.exit(0);
                break;


        }

    }
}
