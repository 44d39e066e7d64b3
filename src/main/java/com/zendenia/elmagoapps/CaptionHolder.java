/*
 * Wraps one RecyclerView row; caption stays null until the code that creates the holder assigns
 * it.
 */
package com.zendenia.elmagoapps;

import android.view.View;
import android.widget.TextView;

public final class CaptionHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public TextView caption;

    public CaptionHolder(View view) {
        super(view);
    }
}
