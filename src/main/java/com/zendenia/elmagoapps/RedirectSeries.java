/*
 * Shows one series from the launching intent: its title, an icon loaded by URL, and an episode
 * list decoded from JSON. The episodes are parsed with Gson into the episodes field, and only a
 * non-empty result gets a vertical SeriesEpisodeAdapterVertical with a MultiCallbackListener in
 * mode 8. Missing extras or unparsable JSON still leave the screen usable, with the layout's
 * defaults and no episode list.
 */
package com.zendenia.elmagoapps;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class RedirectSeries extends AppCompatActivity {

    public TextView titleText;
    public ImageView iconImage;
    public RecyclerView recyclerView;
    /**
     * Kept as one final instance because the adapter is given this list itself; the parse clears
     * and refills it rather than replacing it.
     */
    public final ArrayList<MovieItem> episodes = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.redirect_series);

        titleText = findViewById(R.id.mov_series_text);
        iconImage = findViewById(R.id.mov_serieimg);
        recyclerView = findViewById(R.id.seriesView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        String title = getIntent().getStringExtra("seriesTitle");
        String iconUrl = getIntent().getStringExtra("seriesIcon");
        String episodesJson = getIntent().getStringExtra("seriesEpisodesJson");


        // A missing or empty title leaves the layout's default text in place.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }

        // iconImage is null-checked because findViewById returns null when the layout has no such
        // id.
        if (!TextUtils.isEmpty(iconUrl) && iconImage != null) {
            com.bumptech.glide.Glide.with(this)
                    .load(iconUrl)
                    .placeholder(android.R.drawable.ic_menu_gallery)
                    .into(iconImage);
        }

        if (!TextUtils.isEmpty(episodesJson)) {
            try {
                // The anonymous TypeToken subclass keeps the generic type ArrayList<MovieItem>,
                // which a plain class literal would lose to erasure.
                Type type = new TypeToken<ArrayList<MovieItem>>() {

                }.getType();
                ArrayList<MovieItem> parsed = new Gson().fromJson(episodesJson, type);
                // Gson returns null for JSON such as the literal null, and in that case the
                // episode list is left as it was.
                if (parsed != null) {
                    episodes.clear();
                    episodes.addAll(parsed);
                }
            } catch (Exception e) {
                // Malformed JSON is caught and printed, so the episode list stays empty and no
                // adapter is set below.
                e.printStackTrace();
            }
        }

        if (!episodes.isEmpty()) {
            MultiCallbackListener callbackListener = new MultiCallbackListener(this,8);
            SeriesEpisodeAdapterVertical adapterVertical = new SeriesEpisodeAdapterVertical(episodes, callbackListener);
            recyclerView.setAdapter(adapterVertical);
        }

    }
}
