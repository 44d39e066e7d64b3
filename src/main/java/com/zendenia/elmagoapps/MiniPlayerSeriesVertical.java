/*
 * Portrait series screen that lays out seasons horizontally and the selected season's episodes
 * vertically, starting with season 0. Season and episode picks come back through
 * MiniPlayerSeriesVerticalCallbacks into selectSeason and openFullScreenPlayer. The player
 * receives the same four extras as the landscape screen sends. Switching seasons only swaps the
 * episode list; the scroll position is left as it was.
 */
package com.zendenia.elmagoapps;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Portrait variant of the series screen; it reads the series JSON from
 * PlaybackUtils.selectedSeriesJson instead of an intent extra and does not manage focus.
 */
@Keep
public class MiniPlayerSeriesVertical extends AppCompatActivity {

    private ArrayList<SeasonItem> seasonList = new ArrayList<>();
    private ArrayList<EpisodeItem> currentEpisodes = new ArrayList<>();
    private SeasonListAdapter seasonListAdapter;
    private EpisodesAdapter episodesAdapter;

    private SeriesItem currentSeries;

    private ImageView imageViewSeriesBackground;
    private RecyclerView recyclerViewSeasons, recyclerViewEpisodes;

    private String seriesPoster;
    private String seriesTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_player_series_vertical);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        imageViewSeriesBackground = findViewById(R.id.imageViewSeriesBackground);
        recyclerViewSeasons = findViewById(R.id.recyclerViewSeasons);
        recyclerViewEpisodes = findViewById(R.id.recyclerViewEpisodes);

        // The value is read once here, so later changes to the field do not reach a screen that is
        // already open. Null or empty leaves currentSeries null: seasons and episodes stay empty
        // and no background image is loaded.
        String seriesJson = PlaybackUtils.selectedSeriesJson;
        if (!TextUtils.isEmpty(seriesJson)) {
            Gson gson = new Gson();
            currentSeries = gson.fromJson(seriesJson, SeriesItem.class);
        }

        if (currentSeries != null) {
            if (currentSeries.getTemporadas() != null) {
                seasonList.addAll(currentSeries.getTemporadas());
            }
            seriesPoster = currentSeries.getIcono();
            seriesTitle = currentSeries.getNombre();
        }

        // Only icono is used for the background; with no icono, nothing is loaded and the image
        // view is left as the layout defines it.
        if (currentSeries != null && !TextUtils.isEmpty(currentSeries.getIcono())) {
            com.bumptech.glide.Glide.with(this)
                    .load(currentSeries.getIcono())
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageViewSeriesBackground);
        }

        recyclerViewSeasons.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        seasonListAdapter = new SeasonListAdapter(seasonList, new MiniPlayerSeriesVerticalCallbacks(this));

        recyclerViewSeasons.setAdapter(seasonListAdapter);

        recyclerViewEpisodes.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        episodesAdapter = new EpisodesAdapter(currentEpisodes, new MiniPlayerSeriesVerticalCallbacks(this));

        recyclerViewEpisodes.setAdapter(episodesAdapter);

        // episodesAdapter is created above, so loadEpisodes can notify it; with no seasons, the
        // episode list simply stays empty.
        if (!seasonList.isEmpty()
        ) {
            loadEpisodes(0);
        }
    }

    public static void selectSeason(MiniPlayerSeriesVertical instance, int seasonIndex) {
        instance.selectSeasonAt(seasonIndex);
    }
    private void selectSeasonAt(int seasonIndex) {
        loadEpisodes(seasonIndex);
    }

    public static void openFullScreenPlayer(MiniPlayerSeriesVertical instance, int episodeIndex) {
        instance.openFullScreenPlayerAt(episodeIndex);
    }
    /**
     * The whole current season is serialized, and the chosen episode travels only as
     * currentEpisodeIndex, under the same extra keys the landscape screen uses.
     */
    private void openFullScreenPlayerAt(int episodeIndex) {
        EpisodeItem episode = currentEpisodes.get(episodeIndex);
        String episodesJson = new com.google.gson.Gson().toJson(currentEpisodes);
        Intent intent = new Intent(this, FullScreenPlayerActivitySeries.class);
        intent.putExtra("episodesJson", episodesJson);
        intent.putExtra("currentEpisodeIndex", episodeIndex);
        intent.putExtra("seriesPoster", seriesPoster);
        intent.putExtra("seriesTitle", seriesTitle);

        startActivity(intent);
    }

    private void loadEpisodes(int seasonIndex) {
        // Out-of-range indexes are ignored. currentEpisodes is refilled in place because it is the
        // list object that was passed to EpisodesAdapter.
        if (seasonIndex < 0 || seasonIndex >= seasonList.size()) return;
        
        SeasonItem selectedSeason = seasonList.get(seasonIndex);
        
        // Clear current episodes and load new season episodes
        currentEpisodes.clear();
        // A season whose capitulos is null shows an empty episode list.
        if (selectedSeason.getCapitulos() != null) {
            currentEpisodes.addAll(selectedSeason.getCapitulos());
        }
        
        // Notify adapter of data change
        episodesAdapter.notifyDataSetChanged();
    }
}
