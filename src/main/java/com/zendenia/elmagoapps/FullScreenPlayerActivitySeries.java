package com.zendenia.elmagoapps;

import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

@Keep

public class FullScreenPlayerActivitySeries extends f.l_2 {

    private PlayerView playerView;
    private Q0.t_2 exoPlayer;
    private ArrayList<EpisodeItem> episodesList = new ArrayList<>();
    private int currentEpisodeIndex = 0;
    private Button buttonNextEpisode;
    private ImageView imageViewPoster, imageViewPause, imageViewCharge;
    private TextView textViewSeriesName;
    private View pauseOverlay;
    private final Handler handler = new Handler();
    private String seriesPoster;
    private String seriesTitle;

    /**
     * Seek step for the D-pad left and right keys, in milliseconds, so 10000 moves ten seconds.
     */
    private static final long SEEK_STEP_MS = 10000;

    /**
     * Stops the spin and hides the loading icon. It is posted one second after each seek key, so
     * repeated presses keep the icon visible.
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
        // The fullscreen flag is set before super.onCreate and setContentView so the window is
        // created without a status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_player_series);

        if (getSupportActionBar() != null) getSupportActionBar().f();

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
        // A missing index defaults to 0. It is not range-checked here; playEpisode ignores
        // out-of-range values.
        currentEpisodeIndex = getIntent().getIntExtra("currentEpisodeIndex", 0);

        // --- RECIBIR NOMBRE Y POSTER ---
        seriesPoster = getIntent().getStringExtra("seriesPoster");
        seriesTitle = getIntent().getStringExtra("seriesTitle");


        if (seriesPoster != null) {
            com.bumptech.glide.b_2.b(this).c(this).k(seriesPoster).A(imageViewPoster);
        }
        if (seriesTitle != null) {
            textViewSeriesName.setText(seriesTitle);
        }

        // Without this extra the list stays empty, and playEpisode then returns without loading
        // anything.
        if (episodesJson != null) {
            episodesList = new Gson().fromJson(episodesJson,
                    new TypeToken<ArrayList<EpisodeItem>>() {}.getType());
        }

        buttonNextEpisode.setOnClickListener(this::onNextEpisodeClick);
    }

    private void onNextEpisodeClick(View v) {
        playNextEpisode();
    }

    /**
     * Resumes only when the player is not already playing. Focus goes back to the player view so
     * later keys reach onKeyDown.
     */
    private void resumeFromOverlay(View v) {
        if (exoPlayer != null && !((Q0.d_2) exoPlayer).f()) {
            ((Q0.d_2) exoPlayer).i();
            pauseOverlay.setVisibility(View.GONE);
            imageViewPause.setVisibility(View.GONE);
            playerView.requestFocus();
        }
    }

    /**
     * Clears whatever is queued and starts the episode at index. On an empty list, or an index
     * outside 0..size-1, it returns early and leaves currentEpisodeIndex unchanged.
     */
    private void playEpisode(int index) {
        if (episodesList.isEmpty()) return;
        if (index < 0 || index >= episodesList.size()) return;
        currentEpisodeIndex = index;
        EpisodeItem episode = episodesList.get(index);

        ((Q0.I_2) exoPlayer).g0();

        // Vaciar la lista de reproducción actual
        Q0.I_2 player = (Q0.I_2) exoPlayer;
        player.m0();
        ArrayList playlist = player.x;
        int size = playlist.size();
        // The whole playlist is removed; the min with Integer.MAX_VALUE always yields size.
        int removeCount = Math.min(Integer.MAX_VALUE, size);
        if (size > 0 && removeCount != 0) {
            Q0.B0_2 playbackInfo = player.q0;
            int currentIndex = player.E(playbackInfo);
            long currentPosition = player.v(playbackInfo);
            int oldSize = playlist.size();
            player.P++;
            player.S(removeCount);
            Q0.L0_2 newTimeline = new Q0.L0_2(playlist, player.U);
            Q0.U0_2 oldTimeline = playbackInfo.a;
            Pair pair;
            if (!oldTimeline.p() && !newTimeline.p()) {
                long positionUs = R1.G_2.N(currentPosition);
                pair = oldTimeline.i((Q0.T0_2) player.j, player.w, currentIndex, positionUs);
                Object periodUid = pair.first;
                if (newTimeline.b(periodUid) == -1) {
                    int repeatMode = player.N;
                    boolean shuffleEnabled = player.O;
                    Object newPeriodUid = Q0.O_2.H((Q0.T0_2) player.j, player.w, repeatMode, shuffleEnabled,
                            periodUid, oldTimeline, newTimeline);
                    if (newPeriodUid != null) {
                        Q0.S0_2 period = player.w;
                        newTimeline.g(newPeriodUid, period);
                        int windowIndex = period.l;
                        Q0.T0_2 timelineWindow = (Q0.T0_2) player.j;
                        newTimeline.m(windowIndex, timelineWindow, 0L);
                        pair = player.N(newTimeline, windowIndex, R1.G_2.a0(timelineWindow.v));
                    } else {
                        // -9223372036854775807 is Long.MIN_VALUE + 1, the unset position used when
                        // no period of the new timeline can be chosen.
                        pair = player.N(newTimeline, -1, -9223372036854775807L);
                    }
                }
            } else {
                boolean becameEmpty = !oldTimeline.p() && newTimeline.p();
                pair = player.N(newTimeline, becameEmpty ? -1 : currentIndex,
                        becameEmpty ? -9223372036854775807L : currentPosition);
            }
            Q0.B0_2 updatedInfo = player.M(playbackInfo, newTimeline, pair);
            int state = updatedInfo.e;
            // If every item is removed while playback was neither idle (1) nor ended (4) and the
            // current index no longer fits, the state is forced to ended.
            Q0.B0_2 finalInfo = state != 1 && state != 4 && removeCount > 0 && removeCount == oldSize
                    && currentIndex >= updatedInfo.a.o() ? updatedInfo.g(4) : updatedInfo;
            t1.X_2 shuffleOrder = player.U;
            R1.B_2 internalHandler = player.t.q;
            R1.A_2 message = R1.B_2.b();
            message.a = internalHandler.a.obtainMessage(20, 0, removeCount, shuffleOrder);
            message.b();
            player.k0(finalInfo, 0, 1, !finalInfo.b.a.equals(player.q0.b.a), 4, player.B(finalInfo), -1, false);
        }

        // Preparar y reproducir el siguiente episodio
        Q0.i0_2 mediaItem = Q0.i0_2.b(episode.getUrl());
        ((Q0.d_2) exoPlayer).q(mediaItem);
        ((Q0.I_2) exoPlayer).P();
        ((Q0.d_2) exoPlayer).i();
    }

    /**
     * The index is advanced before the bounds check. Past the end the activity finishes instead of
     * wrapping, and the index stays one past the last episode.
     */
    private void playNextEpisode() {
        currentEpisodeIndex++;
        if (currentEpisodeIndex < episodesList.size()) {
            playEpisode(currentEpisodeIndex);
        } else {
            finish();
        }
    }

    private void setupPlayer() {
        // The player is built once per activity. The listener receives this activity and reaches
        // it through the static accessors below.
        Q0.I_2 player = (Q0.I_2) (exoPlayer = new Q0.s_2(this).a());
        playerView.setPlayer(player);
        playerView.setUseController(true);
        playerView.requestFocus();

        PlayerEventListener listener = new PlayerEventListener(this, 2);
        ((Q0.I_2) exoPlayer).u.a(listener);

        // This must run after exoPlayer is assigned, because playEpisode casts and calls into it
        // without a null check.
        playEpisode(currentEpisodeIndex);

        imageViewPause.setOnClickListener(this::resumeFromOverlay);
    }

    // Accesos usados por PlayerEventListener
    public static Q0.t_2 getExoPlayer(FullScreenPlayerActivitySeries activity) {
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

    public static void playNext(FullScreenPlayerActivitySeries activity) {
        activity.playNextEpisode();
    }

    /**
     * Each call cancels the pending hide, so the icon stays up for one second after the latest
     * seek. It turns once per 700 ms and repeats until then.
     */
    private void showAndSpinChargeIcon() {
        handler.removeCallbacks(hideChargeRunnable);
        imageViewCharge.setVisibility(View.VISIBLE);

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
        if (exoPlayer == null) return super.onKeyDown(keyCode, event);
        // The position is read once, before the switch. Both seek directions use this value.
        long pos = ((Q0.I_2) exoPlayer).A();

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // A backward seek is clamped at 0. A forward seek is not clamped to the media
                // length.
                showAndSpinChargeIcon();
                ((Q0.d_2) exoPlayer).m(5, Math.max(0, pos - SEEK_STEP_MS));
                return true;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                showAndSpinChargeIcon();
                ((Q0.d_2) exoPlayer).m(5, pos + SEEK_STEP_MS);
                return true;

            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Enter and center toggle play and pause. While paused, focus moves to the pause
                // icon, whose click also resumes.
                if (((Q0.d_2) exoPlayer).f()) {
                    ((Q0.d_2) exoPlayer).h();
                    pauseOverlay.setVisibility(View.VISIBLE);
                    imageViewPause.setVisibility(View.VISIBLE);
                    imageViewPause.requestFocus();
                } else {
                    ((Q0.d_2) exoPlayer).i();
                    pauseOverlay.setVisibility(View.GONE);
                    imageViewPause.setVisibility(View.GONE);
                    playerView.requestFocus();
                }
                return true;

            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
                // Back finishes the activity directly rather than going through the default
                // handling.
                finish();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (exoPlayer != null) ((Q0.d_2) exoPlayer).h();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (exoPlayer != null) ((Q0.d_2) exoPlayer).i();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released and nulled so onKeyDown falls through to the default once
        // destroyed. Pending hide callbacks are dropped as well.
        if (exoPlayer != null) {
            ((Q0.I_2) exoPlayer).Q();
            exoPlayer = null;
        }
        handler.removeCallbacksAndMessages(null);
    }
}
