/*
 * Shows one series in landscape: a background image, a horizontal row of seasons and a vertical
 * list of the chosen season's episodes. onCreate parses the series from the "seriesJson" intent
 * extra, copies its seasons, hands both adapters a MiniPlayerSeriesCallbacks and then loads season
 * 0. A season pick arrives through MiniPlayerSeriesCallbacks.onPosition into selectSeason, which
 * calls loadEpisodes to refill currentEpisodes in place and then schedules a SeasonFocusRunnable
 * to put focus back on that season. An episode pick arrives through openFullScreenPlayer and
 * starts FullScreenPlayerActivitySeries.
 */
package com.zendenia.elmagoapps;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

import java.util.ArrayList;

@Keep
public class MiniPlayerSeries extends AppCompatActivity {

    private RecyclerView recyclerViewSeasons, recyclerViewEpisodes;
    private SeasonListAdapter seasonListAdapter;
    private EpisodesAdapter episodesAdapter;

    private ArrayList<SeasonItem> seasonList = new ArrayList<>();
    /**
     * Never reassigned: loadEpisodes clears and refills it, and this same list object is the one
     * handed to EpisodesAdapter in onCreate.
     */
    private ArrayList<EpisodeItem> currentEpisodes = new ArrayList<>();

    private int currentSeasonIndex = 0;
    private SeriesItem currentSeries;

    private ImageView imageViewSeriesBackground;
    private View viewDarkOverlay;

    private String seriesPoster;
    private String seriesTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_player_series);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        imageViewSeriesBackground = findViewById(R.id.imageViewSeriesBackground);
        viewDarkOverlay = findViewById(R.id.viewDarkOverlay);
        recyclerViewSeasons = findViewById(R.id.recyclerViewSeasons);
        recyclerViewEpisodes = findViewById(R.id.recyclerViewEpisodes);

        // Obtener la serie como JSON desde el intent
        String seriesJson = getIntent().getStringExtra("seriesJson");
        // Without the extra, currentSeries stays null, so the season list stays empty, the
        // background turns black and no episodes are loaded.
        if (seriesJson != null) {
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

            // Background priority is logoHorizontal, then icono, then plain black; for example, an
            // empty logoHorizontal with a non-empty icono loads the icono.
            if (currentSeries != null && !TextUtils.isEmpty(currentSeries.getLogoHorizontal())) {
                com.bumptech.glide.Glide.with(this)
                        .load(currentSeries.getLogoHorizontal())
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageViewSeriesBackground);
            } else if (currentSeries != null && !TextUtils.isEmpty(currentSeries.getIcono())) {
                com.bumptech.glide.Glide.with(this)
                        .load(currentSeries.getIcono())
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageViewSeriesBackground);
            } else {
                imageViewSeriesBackground.setImageResource(android.R.color.black);
            }

            // Setup temporadas horizontales
            recyclerViewSeasons.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            seasonListAdapter = new SeasonListAdapter(seasonList, new MiniPlayerSeriesCallbacks(this));

            recyclerViewSeasons.setAdapter(seasonListAdapter);

            // Setup episodios (lista vertical)
            recyclerViewEpisodes.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            episodesAdapter = new EpisodesAdapter(currentEpisodes, new MiniPlayerSeriesCallbacks(this));

            recyclerViewEpisodes.setAdapter(episodesAdapter);

            // episodesAdapter has to exist before this call, because loadEpisodes calls
            // notifyDataSetChanged on it.
            if (!seasonList.isEmpty()) {
                loadEpisodes(0);
                // Dar focus a la temporada con reintentos y delay
                forceSeasonFocusWithRetry(0);
            }
        }
    
    /**
     * Static entry point that lets the callbacks object reach the private selectSeasonAt.
     */
    public static void selectSeason(MiniPlayerSeries instance, int seasonIndex) {
        instance.selectSeasonAt(seasonIndex);
    }

    private void selectSeasonAt(int seasonIndex) {
        loadEpisodes(seasonIndex);
        // Mantener el focus en la temporada seleccionada después de cargar episodios
        forceSeasonFocusWithRetry(seasonIndex);
    }

    private void forceSeasonFocusWithRetry(int seasonIndex) {
        // A Handler built with no arguments uses the calling thread's looper, here the main
        // thread. Each call starts a separate retry chain, and chains from earlier calls keep
        // running until they find their view or use up their attempts.
        final android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(new SeasonFocusRunnable(this, seasonIndex, handler), 300);
    }

    public static void openFullScreenPlayer(MiniPlayerSeries instance, int episodeIndex) {
        instance.openFullScreenPlayerAt(episodeIndex);
    }
    private void openFullScreenPlayerAt(int episodeIndex) {
        // An index outside the current season's episodes is ignored and nothing is opened.
        if (episodeIndex >= 0 && episodeIndex < currentEpisodes.size()) {
            EpisodeItem episode = currentEpisodes.get(episodeIndex);
            // The whole current season is sent, not just the chosen episode; tapping the third of
            // eight episodes sends all eight with currentEpisodeIndex 2.
            String episodesJson = new com.google.gson.Gson().toJson(currentEpisodes);
            Intent intent = new Intent(this, FullScreenPlayerActivitySeries.class);
            intent.putExtra("episodesJson", episodesJson);
            intent.putExtra("currentEpisodeIndex", episodeIndex);
            intent.putExtra("seriesPoster", seriesPoster);
            intent.putExtra("seriesTitle", seriesTitle);
            startActivity(intent);
        }
    }

    /**
     * Lets SeasonFocusRunnable look up the season row's view holder.
     */
    public static RecyclerView getRecyclerViewSeasons(MiniPlayerSeries instance) {
        return instance.recyclerViewSeasons;
    }

    public static void focusFirstEpisode(MiniPlayerSeries instance) {
        instance.focusFirstEpisodeChild();
    }

    private void focusFirstEpisodeChild() {
        // getChildAt(0) is the first attached row, which is the top of the list once loadEpisodes
        // has scrolled to position 0; with no rows laid out yet, nothing gets focus.
        if (recyclerViewEpisodes.getChildCount() > 0) {
            recyclerViewEpisodes.getChildAt(0).requestFocus();
        }
    }

    private void loadEpisodes(int seasonIndex) {
        // Out-of-range indexes leave the current episodes untouched; with three seasons, index 3
        // or -1 returns here.
        if (seasonIndex < 0 || seasonIndex >= seasonList.size()) return;

        currentSeasonIndex = seasonIndex;
        SeasonItem selectedSeason = seasonList.get(seasonIndex);
        

        currentEpisodes.clear();
        if (selectedSeason.getCapitulos() != null) {
            currentEpisodes.addAll(selectedSeason.getCapitulos());
        }

        episodesAdapter.notifyDataSetChanged();
        // A new season always starts at its first episode rather than at the scroll offset of the
        // previous season.
        recyclerViewEpisodes.scrollToPosition(0);
        
        // Mover el focus al primer episodio después de un delay para permitir que el RecyclerView se actualice
        recyclerViewEpisodes.postDelayed(new DataLoaderTask(this, 4), 300);
    }

}
