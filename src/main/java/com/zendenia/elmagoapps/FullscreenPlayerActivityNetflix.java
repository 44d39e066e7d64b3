/*
 * Movie detail screen that plays the movie from the intent's URL in a player while an info panel
 * with poster, title, genre, synopsis and a watch button covers it. onCreate fills the panel,
 * starts the player and schedules `hideRunnable` on `hideHandler` three seconds later. The static
 * accessors expose the panel and the visibility flag to `HideChargeRunnable`. While the flag is
 * false, any key only brings the panel back and restarts the timer.
 */
package com.zendenia.elmagoapps;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;

import tasks.HideChargeRunnable;

import com.google.android.exoplayer2.ui.PlayerView;
import androidx.appcompat.app.AppCompatActivity;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;

@Keep

public class FullscreenPlayerActivityNetflix extends AppCompatActivity {

    private PlayerView playerView;
    private ExoPlayer exoPlayer;
    private View infoPanel;
    private ImageView imagePoster;
    private TextView textTitle, textGenre, textSinopsis;
    private Button buttonVer;

    private Handler hideHandler = new Handler();
    /**
     * Built in a field initializer with this activity and a number, then posted by
     * `scheduleHidePanel`.
     */
    private Runnable hideRunnable = new HideChargeRunnable(this, 7);

    /**
     * Set to true every time the hide is scheduled. In the code shown, only `setInfoVisible` can
     * clear it.
     */
    private boolean isInfoVisible = true;

    private String movieName, movieUrl, movieIcon, movieIconHorizontal, movieSinopsis, movieGenre;

    // Acceso usado por HideChargeRunnable
    public static View getInfoPanel(FullscreenPlayerActivityNetflix activity) {
        return activity.infoPanel;
    }

    public static void setInfoVisible(FullscreenPlayerActivityNetflix activity, boolean visible) {
        activity.isInfoVisible = visible;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_player_netflix);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        playerView = findViewById(R.id.player_view);
        infoPanel = findViewById(R.id.info_panel);
        imagePoster = findViewById(R.id.image_poster);
        textTitle = findViewById(R.id.text_media_title);
        textGenre = findViewById(R.id.text_genre);
        textSinopsis = findViewById(R.id.text_sinopsis);
        buttonVer = findViewById(R.id.button_watch_now);

        Intent intent = getIntent();
        // Any of these extras may be null. The three texts fall back to an empty string below.
        movieName = intent.getStringExtra("movieName");
        movieUrl = intent.getStringExtra("movieUrl");
        movieIcon = intent.getStringExtra("movieIcon");
        movieIconHorizontal = intent.getStringExtra("movieIconHorizontal");
        movieSinopsis = intent.getStringExtra("movieSinopsis");
        movieGenre = intent.getStringExtra("movieGenre");

        // Cargar textos
        textTitle.setText(movieName != null ? movieName : "");
        textGenre.setText(movieGenre != null ? movieGenre : "");
        textSinopsis.setText(movieSinopsis != null ? movieSinopsis : "");


        // Cargar imagen de fondo
        if (movieIcon != null && !movieIcon.isEmpty()) {
            Glide.with(this).load(movieIcon).into(imagePoster);
        }

        buttonVer.requestFocus();
        initPlayer();
        scheduleHidePanel();
    }

    private void initPlayer() {
        exoPlayer = new ExoPlayer.Builder(this).build();
        playerView.setPlayer(exoPlayer);

        // Without a URL the player is still created and attached, but it is left with no media and
        // does not play.
        if (movieUrl != null) {
            MediaItem mediaItem = MediaItem.fromUri(Uri.parse(movieUrl));
            exoPlayer.setMediaItem(mediaItem);
            exoPlayer.prepare();
            exoPlayer.play();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the panel is hidden, every key is consumed just to show it again. A Back press
        // then redisplays the panel instead of leaving.
        if (!isInfoVisible) {
            showPanelAgain();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    private void scheduleHidePanel() {
        // Removing first keeps at most one hide pending, and each call moves the hide to 3000 ms
        // from now.
        hideHandler.removeCallbacks(hideRunnable);
        hideHandler.postDelayed(hideRunnable, 3000);
        isInfoVisible = true;
    }

    private void showPanelAgain() {
        infoPanel.setVisibility(View.VISIBLE);
        isInfoVisible = true;
        scheduleHidePanel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending hides are dropped before the player is released, so none runs on a destroyed
        // activity.
        hideHandler.removeCallbacksAndMessages(null);
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
    }
}
