/*
 * Holds the title and icon views of one vertical episode row and installs its click listener once,
 * at creation, so rebinding a recycled holder adds no listeners.
 */
package com.zendenia.elmagoapps;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class EpisodeVerticalViewHolder extends RecyclerView.ViewHolder {


    public final TextView title;
    public final ImageView icon;

    public EpisodeVerticalViewHolder(View view, EpisodeClickListener clickListener) {

        super(view);

        // The views are looked up once here, so binding needs no further searches.
        title = view.findViewById(R.id.txtTitle);
        icon = view.findViewById(R.id.imgIcon);


        view.setOnClickListener(new ClickDispatcher(this,clickListener, 4));


    }


}
