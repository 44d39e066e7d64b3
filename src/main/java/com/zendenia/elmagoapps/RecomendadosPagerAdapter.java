/*
 * Turns a list of SeriesItem entries into pages inflated from premium_recomendados_layout, with
 * Glide loading each item's horizontal logo into the poster image and its PNG icon into the
 * backdrop image. The list, pager and click listener are kept private, and other classes reach
 * them through static accessors that take the adapter. Each view holder is handed this adapter
 * when it is created. The caller's list is stored by reference, so bind and count always read the
 * caller's current contents.
 */
package com.zendenia.elmagoapps;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.viewpager2.widget.ViewPager2;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

@Keep
public class RecomendadosPagerAdapter extends RecyclerView.Adapter {

    private List<SeriesItem> recomendadosList;
    private ViewPager2 viewPager;
    private PlayerMarker2 clickListener;

    public RecomendadosPagerAdapter(List<SeriesItem> recomendadosList, ViewPager2 viewPager, PlayerMarker2 clickListener) {
        this.recomendadosList = recomendadosList;
        this.viewPager = viewPager;
        this.clickListener = clickListener;
    }

    // Static accessors for the adapter's private state
    public static PlayerMarker2 getClickListener(RecomendadosPagerAdapter adapter) {
        return adapter.clickListener;
    }

    /**
     * Returns the same list instance the adapter reads, typed as a raw List.
     */
    public static List getRecomendadosList(RecomendadosPagerAdapter adapter) {
        return adapter.recomendadosList;
    }

    @Override
    public RecomendadosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.premium_recomendados_layout, parent, false);
        return new RecomendadosViewHolder(this,view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // RecyclerView calls this raw-typed override, which casts and forwards to the typed
        // overload; the cast holds because onCreateViewHolder only creates RecomendadosViewHolder.
        onBindViewHolder((RecomendadosViewHolder) holder, position);
    }

    public void onBindViewHolder(RecomendadosViewHolder holder, int position) {
        SeriesItem item = recomendadosList.get(position);

        View itemView = holder.itemView;
        ImageView poster = holder.posterImage;

        // The dark gray placeholder fills the poster until the logo loads.
        com.bumptech.glide.Glide.with(itemView.getContext())
                .load(item.getLogoHorizontal())
                .placeholder(android.R.color.darker_gray)
                .into(poster);

        String iconPng = item.getIconPng();
        ImageView backdrop = holder.backdropImage;
        // A null or empty icon hides the backdrop instead of loading it. Holders are recycled, so
        // the other branch must set VISIBLE again, or a view hidden for an earlier item would stay
        // hidden.
        if (iconPng == null || iconPng.isEmpty()) {
            backdrop.setVisibility(View.GONE);
        } else {
            com.bumptech.glide.Glide.with(itemView.getContext())
                    .load(item.getIconPng())
                    .placeholder(android.R.color.darker_gray)
                    .into(backdrop);
            backdrop.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return recomendadosList.size();
    }
}
