/*
 * Bare holder for one image. imageView starts null and must be assigned by whoever creates the
 * holder.
 */
package com.zendenia.elmagoapps;

import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;

public final class ImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;

    public ImageViewHolder(View itemView) {
        super(itemView);
    }
}
