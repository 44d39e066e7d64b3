/*
 * Handles key presses on a channel row. An Enter or D-pad centre key-down reports the row's
 * adapter position to the callback and consumes the event. It also marks the holder blocked, which
 * ClickDispatcher mode 0 reads to skip one click. Any other key, or any key-up, is left unhandled.
 */
package com.zendenia.elmagoapps;

import android.view.KeyEvent;
import android.view.View;

public final class KeyPressHandler implements View.OnKeyListener {
    public final ChannelViewHolder3 owner;
    public final IndexCallback2 callback;

    public KeyPressHandler(ChannelViewHolder3 owner, IndexCallback2 callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        ChannelViewHolder3 holder = this.owner;
        holder.getClass();
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                holder.blocked = true;
                IndexCallback2 callback = this.callback;
                if (callback != null) {
                    callback.onIndex(holder.getBindingAdapterPosition());
                }
                handled = true;
            }
        }
        return handled;
    }
}
