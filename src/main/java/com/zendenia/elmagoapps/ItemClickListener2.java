/*
 * Forwards clicks from a movie row or its play button to MovieViewHolder2.openDetails, which
 * decides whether anything opens.
 */
package com.zendenia.elmagoapps;

import android.view.View;

public final class ItemClickListener2 implements View.OnClickListener {

    public final MovieViewHolder2 holder;
    public final int mode; // 0 = itemView, 1 = playButton

    public ItemClickListener2(MovieViewHolder2 holder, int mode) {
        this.holder = holder;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        holder.openDetails();
    }
}
