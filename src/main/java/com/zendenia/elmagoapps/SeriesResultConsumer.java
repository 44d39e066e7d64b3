/*
 * Handles results for the Series screen with one raw Consumer that switches on action. Action 0
 * fills the header from a SeriesItem, 1 stores a View as previousFocus, and any other action opens
 * MiniPlayerSeries for a SeriesItem. obj arrives as Object and is cast inside each case, so the
 * caller must pass the type that its action expects.
 */
package com.zendenia.elmagoapps;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;

import java.util.function.Consumer;

public final class SeriesResultConsumer implements Consumer {
    public final int action;
    public final Series series;

    public SeriesResultConsumer(Series series, int action) {
        this.action = action;
        this.series = series;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.action) {
            case 0: {
                Series series = this.series;
                SeriesItem item = (SeriesItem) obj;
                com.bumptech.glide.Glide.with(series).load(item.getLogoHorizontal()).into(series.headerImage);
                boolean isEmpty = TextUtils.isEmpty(item.getIconPng());
                ImageView imageView = series.avatarImage;
                // The same header views serve every series, so visibility is set both ways: a
                // series with an iconPng has to undo the GONE left by a series without one.
                if (isEmpty) {
                    imageView.setVisibility(View.GONE);
                }
                else {
                    imageView.setVisibility(View.VISIBLE);
                    com.bumptech.glide.Glide.with(series).load(item.getIconPng()).into(imageView);
                }
                // A missing year or genre shows as "N/A" in this text.
                series.titleText.setText((TextUtils.isEmpty(item.getAnio()) ? "N/A" : item.getAnio()) + " | " + (TextUtils.isEmpty(item.getGenero()) ? "N/A" : item.getGenero()) + " | HD");
                series.subtitleText.setText(item.getDescripcion());
                return;
            }
            case 1:
                this.series.previousFocus = (View) obj;
                return;
            default: {
                Context context = this.series;
                SeriesItem selectedSeries = (SeriesItem) obj;
                // A null selection opens nothing.
                if (selectedSeries != null) {
                    Intent intent = new Intent(context, MiniPlayerSeries.class);
                    // The series goes out as JSON under "seriesJson", the key that
                    // MiniPlayerSeries reads in onCreate.
                    intent.putExtra("seriesJson", new Gson().toJson(selectedSeries));
                    context.startActivity(intent);
                }
                return;
            }
        }
    }
}
