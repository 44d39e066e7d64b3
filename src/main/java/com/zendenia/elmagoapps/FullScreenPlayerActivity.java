package com.zendenia.elmagoapps;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.gson.Gson;

import java.util.Map;

/**
 * Full-screen movie player on the shared ExoPlayerManagerMovies player: coming from
 * MiniPlayerMovies it takes over the preview already playing; from the "Continuar Viendo" row it
 * loads the movie itself at its saved position. Progress is saved as in ExoPlayerActivity.
 */
public class FullScreenPlayerActivity extends AppCompatActivity {

    private ExoPlayer player;
    private StyledPlayerView playerView;
    private View loadingIndicator;
    private PlayerStateListener playerListener;
    private String movieTitle, movieUrl, movieIcon, movieIconHorizontal;
    /** True when this screen loaded the movie, so it also ends the playback when it closes. */
    private boolean ownsPlayback = false;

    public static View getLoadingIndicator(FullScreenPlayerActivity activity) {
        return activity.loadingIndicator;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_player);

        if (getSupportActionBar() != null) getSupportActionBar().hide();

        playerView = findViewById(R.id.fullscreenPlayerView);
        loadingIndicator = findViewById(R.id.fullscreenLoading);
        TextView textTitle = findViewById(R.id.fullscreenTitle);

        movieTitle = getIntent().getStringExtra("movieTitle");
        movieUrl = getIntent().getStringExtra("movieUrl");
        movieIcon = getIntent().getStringExtra("movieIcon");
        movieIconHorizontal = getIntent().getStringExtra("movieIconHorizontal");
        textTitle.setText(movieTitle != null ? movieTitle : "");

        // The player is shared with MiniPlayerMovies, so its current item shows whether that
        // preview is this same movie.
        player = ExoPlayerManagerMovies.getMoviePlayer(this);
        playerView.setPlayer(player);
        playerView.setUseController(true);

        MediaItem current = player.getCurrentMediaItem();
        // The URIs are compared as plain strings, so any textual difference counts as another
        // movie and reloads it.
        boolean samePlayback = current != null && current.localConfiguration != null
                && current.localConfiguration.uri.toString().equals(movieUrl);
        // With no movieUrl, nothing is loaded and the player keeps whatever it already had.
        if (!samePlayback && !TextUtils.isEmpty(movieUrl)) {
            ownsPlayback = true;
            player.setMediaItem(MediaItem.fromUri(movieUrl));
            // The seek comes before prepare so playback starts at the saved spot instead of at
            // zero.
            long savedPosition = savedPosition();
            if (savedPosition > 0) player.seekTo(savedPosition);
            player.prepare();
            player.play();
        }

        // The listener hides the loading indicator once playback runs; a preview that is already
        // playing hides it at once.
        playerListener = new PlayerStateListener(this, 1);
        // The listener is added after the load above, so it also sees the start of a freshly
        // loaded movie.
        player.addListener(playerListener);
        if (player.isPlaying()) loadingIndicator.setVisibility(View.GONE);
    }

    private long savedPosition() {
        // Progress is keyed by title, so two movies with the same title share one saved position.
        String json = (String) PlaybackUtils.loadWatchProgress(this).get(movieTitle);
        if (json == null) return 0;
        Map<?, ?> data = new Gson().fromJson(json, Map.class);
        // Gson reads numbers in an untyped Map as Double, e.g. 125000.0, hence the parse and the
        // cast to long.
        return (long) Double.parseDouble(String.valueOf(data.get("position")));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed first, so the stop below does not reach this destroyed screen.
        player.removeListener(playerListener);
        playerView.setPlayer(null);
        // Position and duration are read before the player may be stopped and released below.
        long currentPosition = player.getCurrentPosition();
        long duration = player.getDuration();
        // getDuration is C.TIME_UNSET, a negative value, while the length is unknown, so nothing
        // is saved then.
        if (movieTitle != null && duration > 0) {
            // past 95% counts as watched, so the saved progress is dropped
            if (currentPosition > duration * 0.95) {
                getSharedPreferences("WatchProgressPrefs", MODE_PRIVATE).edit().remove(movieTitle).apply();
            } else {
                PlaybackUtils.saveWatchProgress(this, movieTitle, currentPosition, duration, movieUrl, movieIcon, movieIconHorizontal);
            }
        }
        // A preview taken over from MiniPlayerMovies goes on playing there.
        if (ownsPlayback) {
            player.stop();
            ExoPlayerManagerMovies.releaseMoviePlayer();
        }
    }
}
