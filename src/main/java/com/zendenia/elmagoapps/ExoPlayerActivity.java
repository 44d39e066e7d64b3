/*
 * Plays a movie full screen, taking its title, stream URL, icons and a resume position from the
 * launching intent. onCreate builds a fresh ExoPlayer for this activity, seeks to the resume
 * position and schedules a DataLoaderTask four seconds later. onPause and onResume pause and
 * resume playback, and Centre or Enter toggles play and pause with a pause icon. On destroy the
 * position is saved as watch progress, or the saved entry is removed once playback is past 95% of
 * the duration.
 */
package com.zendenia.elmagoapps;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;

@Keep
public class ExoPlayerActivity extends AppCompatActivity {
    private final Handler handler = new Handler();
    private ExoPlayer player;
    private StyledPlayerView playerView;
    private TextView textViewTitle;
    private String movieTitle;
    private String movieUrl;
    private String movieIcon;
    private String movieIconHorizontal;
    private long resumePos = 0;
    private ImageView imageViewPause;
    private View loadingIndicator;

    /**
     * These static accessors let code given this activity reach its private views and
     * hideTitleView.
     */
    public static View getLoadingIndicator(ExoPlayerActivity activity) {
        return activity.loadingIndicator;
    }

    public static void callHideTitleView(ExoPlayerActivity activity) {
        activity.hideTitleView();
    }

    public static ImageView getImageViewPause(ExoPlayerActivity activity) {
        return activity.imageViewPause;
    }

    private void initializePlayer() {
        this.player = new ExoPlayer.Builder(this).build();
        this.playerView.setPlayer(this.player);
        this.playerView.setUseController(true);
        // With no URL the player is still prepared, but it has no media item to play.
        if (this.movieUrl != null) {
            MediaItem mediaItem = MediaItem.fromUri(Uri.parse(this.movieUrl));
            this.player.setMediaItem(mediaItem);
        }
        this.player.setPlayWhenReady(true);
        this.player.prepare();
        // Only a positive saved position seeks; 0 or a missing extra starts from the beginning.
        if (this.resumePos > 0) {
            this.player.seekTo(this.resumePos);
        }
        this.player.addListener(new PlayerStateListener(this, 0));
    }

    private void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(5638);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_player);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        hideSystemUI();
        this.playerView = findViewById(R.id.playerView);
        this.textViewTitle = findViewById(R.id.textViewTitle);
        this.imageViewPause = findViewById(R.id.imageViewPause);
        this.loadingIndicator = findViewById(R.id.exoLoadingIndicator);
        this.movieTitle = getIntent().getStringExtra("title");
        this.movieUrl = getIntent().getStringExtra("videoUrl");
        this.movieIcon = getIntent().getStringExtra("movieIcon");
        this.movieIconHorizontal = getIntent().getStringExtra("movieIconHorizontal");
        this.resumePos = getIntent().getLongExtra("resumePos", 0L);
        // The delayed task is scheduled only when a title was passed; without a title the title
        // view stays as laid out.
        if (this.movieTitle != null) {
            this.textViewTitle.setText(this.movieTitle);
            this.handler.postDelayed(new DataLoaderTask(this, 0), 4000L);
        }
        initializePlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.player != null) {
            // Both values are read before release, since the player is set to null right after.
            long currentPosition = this.player.getCurrentPosition();
            long duracionActual = this.player.getDuration();
            this.player.release();
            this.player = null;
            // The title is the progress key, and a positive duration is needed for the ratio. An
            // unknown duration, which ExoPlayer reports as a negative value, saves nothing.
            if (this.movieTitle != null && duracionActual > 0) {
                // past 95% counts as watched, so the saved progress is dropped
                if (currentPosition > duracionActual * 0.95) {
                    // Example: with a duration of 100000 ms, 96000 ms is over 95000, so the entry
                    // is removed; 60000 ms would be saved instead.
                    getSharedPreferences("WatchProgressPrefs", MODE_PRIVATE).edit().remove(this.movieTitle).apply();
                } else {
                    PlaybackUtils.saveWatchProgress(this, this.movieTitle, currentPosition, duracionActual, this.movieUrl, this.movieIcon, this.movieIconHorizontal);
                }
            }
        }
        // Cancels the delayed title task and anything else on this handler, so none of it runs
        // against a destroyed activity.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The player view and its focused controls take Centre and Enter before onKeyDown would
        // see them, so both keys go to the pause toggle here; the key-up is consumed with them.
        int keyCode = event.getKeyCode();
        if (this.player != null && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
            // Holding the key sends repeated key-downs, and each one toggles again.
            return event.getAction() != KeyEvent.ACTION_DOWN || onKeyDown(keyCode, event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (this.player != null && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
            // isPlaying is false while buffering, so a press at that point calls play and hides
            // the icon instead of pausing.
            if (this.player.isPlaying()) {
                this.player.pause();
                ImageView imageView = this.imageViewPause;
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                }
            } else {
                this.player.play();
                ImageView imageView = this.imageViewPause;
                if (imageView != null) {
                    imageView.setVisibility(View.GONE);
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.player != null) {
            this.player.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applied on each resume, since onCreate runs only once for this instance.
        hideSystemUI();
        if (this.player != null) {
            this.player.play();
        }
    }

    private void hideTitleView() {
        this.textViewTitle.setVisibility(View.GONE);
    }
}
