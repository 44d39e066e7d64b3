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

import callbacks.HideChargeRunnable;

import com.google.android.exoplayer2.ui.PlayerView;

@Keep

public class FullscreenPlayerActivityNetflix extends f.l_2 {

    private PlayerView playerView;
    private Q0.t_2 exoPlayer;
    private View infoPanel;
    private ImageView imagePoster;
    private TextView textTitle, textGenre, textSinopsis;
    private Button buttonVer;

    private Handler hideHandler = new Handler();
    /**
     * Hides the info panel through getInfoPanel when the delay ends.
     */
    private Runnable hideRunnable = new HideChargeRunnable(this, 7);

    private boolean isInfoVisible = true;

    private String movieName, movieUrl, movieIcon, movieIconHorizontal, movieSinopsis, movieGenre;

    // Acceso usado por HideChargeRunnable
    public static View getInfoPanel(FullscreenPlayerActivityNetflix activity) {
        return activity.infoPanel;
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
            getSupportActionBar().f();
        }

        playerView = findViewById(R.id.player_view);
        infoPanel = findViewById(R.id.info_panel);
        imagePoster = findViewById(R.id.image_poster);
        textTitle = findViewById(R.id.text_media_title);
        textGenre = findViewById(R.id.text_genre);
        textSinopsis = findViewById(R.id.text_sinopsis);
        buttonVer = findViewById(R.id.button_watch_now);

        Intent intent = getIntent();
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
            com.bumptech.glide.b_2.b(this).c(this).k(movieIcon).A(imagePoster);
        }

        buttonVer.requestFocus();
        initPlayer();
        // Scheduled after the player starts, so the 3-second countdown begins together with
        // playback.
        scheduleHidePanel();
    }

    private void initPlayer() {
        Q0.I_2 player = (Q0.I_2) (exoPlayer = new Q0.s_2(this).a());
        playerView.setPlayer(player);

        // A null URL leaves the player with no media and nothing plays.
        if (movieUrl != null) {
            Q0.i0_2 mediaItem = Q0.i0_2.a(Uri.parse(movieUrl));
            ((Q0.d_2) exoPlayer).q(mediaItem);
            ((Q0.I_2) exoPlayer).P();
            ((Q0.d_2) exoPlayer).i();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the panel is hidden, a key press only reveals it and is consumed, so it never
        // reaches the player or back handling.
        if (!isInfoVisible) {
            showPanelAgain();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    private void scheduleHidePanel() {
        // Removing first keeps at most one hide pending, so each call restarts the full 3 seconds.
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
        // Pending hides are removed so the runnable cannot touch the panel after destroy.
        hideHandler.removeCallbacksAndMessages(null);
        if (exoPlayer != null) {
            ((Q0.I_2) exoPlayer).Q();
            exoPlayer = null;
        }
    }
}
