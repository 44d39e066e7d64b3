/*
 * Full-screen episode player that reads a JSON list of episodes and a starting index from its
 * intent and plays them one at a time through a single ExoPlayer. It advances on the next-episode
 * button, or when `PlayerStateListener` drives it through the static accessors, and it finishes
 * after the last episode. D-pad left and right seek by ten seconds while a spinning icon shows;
 * centre and Enter toggle a pause overlay; Back and Escape close the screen. onCreate runs
 * `initializeViews` before `setupPlayer` because the player starts on the index and list read
 * there.
 */
package com.zendenia.elmagoapps;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

@Keep

public class FullScreenPlayerActivitySeries extends AppCompatActivity {

    private PlayerView playerView;
    private ExoPlayer exoPlayer;
    /**
     * Starts empty, so when no "episodesJson" extra arrives, `playEpisode` returns at once and the
     * player stays idle.
     */
    private ArrayList<EpisodeItem> episodesList = new ArrayList<>();
    /**
     * `playNextEpisode` increments this before checking bounds. After the last of three episodes
     * it becomes 3, and the activity finishes.
     */
    private int currentEpisodeIndex = 0;
    private Button buttonNextEpisode;
    private ImageView imageViewPoster, imageViewPause, imageViewCharge;
    private TextView textViewSeriesName;
    private View pauseOverlay;
    /**
     * Built without a looper argument, so it posts to the looper of the thread that constructs the
     * activity, the main thread.
     */
    private final Handler handler = new Handler();
    private String seriesPoster;
    private String seriesTitle;

    /**
     * One D-pad press moves playback by 10000 ms, which is ten seconds.
     */
    private static final long SEEK_STEP_MS = 10000;

    /**
     * Runs either after the one-second delay set by `showAndSpinChargeIcon` or directly through
     * `hideChargeIcon`. It stops the spin and removes the icon.
     */
    private final Runnable hideChargeRunnable = new Runnable() {
        @Override
        public void run() {
            if (imageViewCharge != null) {
                imageViewCharge.clearAnimation();
                imageViewCharge.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before `super.onCreate` and `setContentView`, so the content
        // is laid out in a window that is already fullscreen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_player_series);

        if (getSupportActionBar() != null) getSupportActionBar().hide();

        initializeViews();
        setupPlayer();
    }

    private void initializeViews() {
        playerView = findViewById(R.id.playerView);
        pauseOverlay = findViewById(R.id.pauseOverlay);
        imageViewPoster = findViewById(R.id.imageViewPoster);
        textViewSeriesName = findViewById(R.id.textViewSeriesName);
        buttonNextEpisode = findViewById(R.id.buttonNextEpisode);
        imageViewPause = findViewById(R.id.imageViewPause);
        imageViewCharge = findViewById(R.id.shutterImageCharge);

        pauseOverlay.setVisibility(View.GONE);
        imageViewPause.setVisibility(View.GONE);
        imageViewCharge.setVisibility(View.GONE);

        String episodesJson = getIntent().getStringExtra("episodesJson");
        // Defaults to 0 when the extra is missing, so playback starts at the first episode.
        currentEpisodeIndex = getIntent().getIntExtra("currentEpisodeIndex", 0);

        // --- RECIBIR NOMBRE Y POSTER ---
        seriesPoster = getIntent().getStringExtra("seriesPoster");
        seriesTitle = getIntent().getStringExtra("seriesTitle");


        if (seriesPoster != null) {
            com.bumptech.glide.Glide.with(this).load(seriesPoster).into(imageViewPoster);
        }
        if (seriesTitle != null) {
            textViewSeriesName.setText(seriesTitle);
        }

        if (episodesJson != null) {
            episodesList = new Gson().fromJson(episodesJson,
                    new TypeToken<ArrayList<EpisodeItem>>() {}.getType());
        }

        buttonNextEpisode.setOnClickListener(this::onNextEpisodeClick);
    }

    private void onNextEpisodeClick(View v) {
        playNextEpisode();
    }

    private void resumeFromOverlay(View v) {
        // Acts only while the player is paused, hiding both pause views and handing focus back to
        // the player view.
        if (exoPlayer != null && !exoPlayer.isPlaying()) {
            exoPlayer.play();
            pauseOverlay.setVisibility(View.GONE);
            imageViewPause.setVisibility(View.GONE);
            playerView.requestFocus();
        }
    }

    private void playEpisode(int index) {
        // An empty list or an out-of-range index returns without touching `currentEpisodeIndex` or
        // the player. With 3 episodes, index 3 or -1 is ignored.
        if (episodesList.isEmpty()) return;
        if (index < 0 || index >= episodesList.size()) return;
        currentEpisodeIndex = index;
        EpisodeItem episode = episodesList.get(index);

        // Stopping and clearing before `setMediaItem` leaves the playlist holding only the episode
        // now chosen.
        exoPlayer.stop();

        // Vaciar la lista de reproducción actual
        exoPlayer.clearMediaItems();

        // Preparar y reproducir el siguiente episodio
        MediaItem mediaItem = MediaItem.fromUri(episode.getUrl());
        exoPlayer.setMediaItem(mediaItem);
        exoPlayer.prepare();
        exoPlayer.play();
    }

    private void playNextEpisode() {
        currentEpisodeIndex++;
        // With 3 episodes and the index at 1, it becomes 2 and plays. From 2 it becomes 3, fails
        // the test, and the activity finishes.
        if (currentEpisodeIndex < episodesList.size()) {
            playEpisode(currentEpisodeIndex);
        } else {
            finish();
        }
    }

    private void setupPlayer() {
        exoPlayer = new ExoPlayer.Builder(this).build();
        playerView.setPlayer(exoPlayer);
        playerView.setUseController(true);
        playerView.requestFocus();

        PlayerStateListener listener = new PlayerStateListener(this, 2);
        exoPlayer.addListener(listener);

        // This must run after exoPlayer is assigned, because playEpisode calls into it
        // without a null check.
        playEpisode(currentEpisodeIndex);

        // Clicking the pause icon, which takes focus when paused, resumes playback like a second
        // centre press.
        imageViewPause.setOnClickListener(this::resumeFromOverlay);
    }

    // Accesos usados por PlayerStateListener
    public static ExoPlayer getExoPlayer(FullScreenPlayerActivitySeries activity) {
        return activity.exoPlayer;
    }

    public static ImageView getImageViewPause(FullScreenPlayerActivitySeries activity) {
        return activity.imageViewPause;
    }

    public static View getPauseOverlay(FullScreenPlayerActivitySeries activity) {
        return activity.pauseOverlay;
    }

    public static PlayerView getPlayerView(FullScreenPlayerActivitySeries activity) {
        return activity.playerView;
    }

    /**
     * Through this accessor, outside code can end the activity when no episode is left.
     */
    public static void playNext(FullScreenPlayerActivitySeries activity) {
        activity.playNextEpisode();
    }

    public static void hideChargeIcon(FullScreenPlayerActivitySeries activity) {
        activity.hideChargeRunnable.run();
    }

    public static void resumeFromOverlay(FullScreenPlayerActivitySeries activity, View v) {
        activity.resumeFromOverlay(v);
    }

    public static void onNextEpisodeClick(FullScreenPlayerActivitySeries activity, View v) {
        activity.onNextEpisodeClick(v);
    }

    private void showAndSpinChargeIcon() {
        // Pending hides are cancelled first, so repeated presses restart the one-second timer. The
        // icon then stays until one second after the last seek.
        handler.removeCallbacks(hideChargeRunnable);
        imageViewCharge.setVisibility(View.VISIBLE);

        // Pivots at half the view's own width and height, so the icon spins around its centre.
        // Each turn takes 700 ms and repeats until `hideChargeRunnable` clears the animation.
        Animation rotate = new RotateAnimation(
                0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        rotate.setDuration(700);
        rotate.setRepeatCount(Animation.INFINITE);
        imageViewCharge.startAnimation(rotate);

        handler.postDelayed(hideChargeRunnable, 1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before the player exists, or after it has been released, every key gets the default
        // handling.
        if (exoPlayer == null) return super.onKeyDown(keyCode, event);
        long pos = exoPlayer.getCurrentPosition();

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                showAndSpinChargeIcon();
                // Clamped at zero: from a position of 4000 ms, a left press seeks to 0 rather than
                // to -6000.
                exoPlayer.seekTo(Math.max(0, pos - SEEK_STEP_MS));
                return true;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                showAndSpinChargeIcon();
                exoPlayer.seekTo(pos + SEEK_STEP_MS);
                return true;

            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Pausing shows the overlay and moves focus to the pause icon. Playing hides both
                // and gives focus back to the player view.
                if (exoPlayer.isPlaying()) {
                    exoPlayer.pause();
                    pauseOverlay.setVisibility(View.VISIBLE);
                    imageViewPause.setVisibility(View.VISIBLE);
                    imageViewPause.requestFocus();
                } else {
                    exoPlayer.play();
                    pauseOverlay.setVisibility(View.GONE);
                    imageViewPause.setVisibility(View.GONE);
                    playerView.requestFocus();
                }
                return true;

            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
                // Back and Escape close the activity here instead of going through the default
                // back handling.
                finish();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The player view hands its focus to the controller's buttons, which would take Enter and the
     * arrows; while the player has focus, keys go to onKeyDown first.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are intercepted, so each press is handled once. Anything
        // `onKeyDown` leaves unhandled goes through normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN && playerView.hasFocus() && onKeyDown(event.getKeyCode(), event)) return true;
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here and playing in onResume keeps playback tied to whether the activity is in
        // the foreground.
        if (exoPlayer != null) exoPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (exoPlayer != null) exoPlayer.play();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released and set to null, so any later key event hits the null guard in
        // `onKeyDown`.
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
        // Removes any pending hide, so `hideChargeRunnable` cannot run after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
