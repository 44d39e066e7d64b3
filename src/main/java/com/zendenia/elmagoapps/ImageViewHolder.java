package com.zendenia.elmagoapps;

import android.view.View;
import android.widget.ImageView;

/**
 * Holder whose imageView field starts null; whoever creates the holder must assign it before
 * binding.
 */
public final class ImageViewHolder extends h0.Z_2 {
    public ImageView imageView;

    public ImageViewHolder(View itemView) {
        super(itemView);
    }
}
