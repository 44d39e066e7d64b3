/*
 * Shows a movie detail screen with an inline preview player, poster and wide backdrop, and a
 * horizontal row of recommendations parsed from a JSON list passed in the intent. onCreate must
 * keep its order: views first, then the adapter, because handleIntentData sets text and
 * parseRecommendations notifies that adapter, then the player, then the button listener. The
 * player comes from ExoPlayerManagerMovies and is detached from the view on stop and re-attached
 * on resume. The goingFullScreen flag decides whether onStop saves watch progress. Static methods
 * let the listener classes reach the private handlers.
 */
package com.zendenia.elmagoapps;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import androidx.appcompat.app.AppCompatActivity;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Timeline;

@Keep
public class MiniPlayerMovies extends AppCompatActivity {

    private PlayerView playerView;
    private RecyclerView recyclerViewRecommendations;
    private ImageView imageViewPoster, imageViewBackgroundWide;
    private TextView textViewTitle, textViewSinopsis, textViewRecsTitle;
    private Button btnFullScreen;
    private View clickOverlay;
    private ExoPlayer exoPlayer;
    private String movieTitle, movieUrl, movieIcon, movieIconHorizontal, movieDescription;
    /**
     * The adapter holds this same list instance, so it is refilled in place rather than replaced.
     */
    private ArrayList<MovieItem> recommendationList = new ArrayList<>();
    /**
     * True between launching the full-screen player and the next onResume, so onStop skips saving
     * progress meanwhile.
     */
    private boolean goingFullScreen = false;

    private RecommendationAdapter recommendationAdapter;

    /**
     * Static entry points let MoviesClickListener and MultiCallbackListener call the private
     * handlers below.
     */
    public static void onFullScreenButtonClick(MiniPlayerMovies activity, View view) {
        activity.handleFullScreenClick(view);
    }

    public static void dispatchRecommendationClick(MiniPlayerMovies activity, int position) {
        activity.handleRecommendationClick(position);
    }

    public static void requestOverlayFocus(MiniPlayerMovies activity) {
        activity.focusClickOverlay();
    }

    public static void onOverlayClick(MiniPlayerMovies activity, View view) {
        activity.handleOverlayClick(view);
    }

    /**
     * Any extra may be absent; null or empty values leave the layout's own text and images as they
     * are.
     */
    private void handleIntentData() {
        movieTitle = getIntent().getStringExtra("movieTitle");
        movieUrl = getIntent().getStringExtra("movieUrl");
        movieIcon = getIntent().getStringExtra("movieIcon");
        movieIconHorizontal = getIntent().getStringExtra("movieIconHorizontal");
        movieDescription = getIntent().getStringExtra("movieDescription");

        if (!TextUtils.isEmpty(movieTitle)) textViewTitle.setText("Título: " + movieTitle);
        if (!TextUtils.isEmpty(movieDescription)) textViewSinopsis.setText("Sinopsis: " + movieDescription);

        if (!TextUtils.isEmpty(movieIcon)) {
            Glide.with(this).load(movieIcon)
                    .placeholder(android.R.drawable.ic_menu_gallery).into(imageViewPoster);
        }

        if (!TextUtils.isEmpty(movieIconHorizontal)) {
            Glide.with(this).load(movieIconHorizontal)
                    .placeholder(android.R.drawable.ic_menu_gallery).into(imageViewBackgroundWide);
        }

        // The same samples JSON is passed on to recommended movies, so each new screen filters out
        // its own title.
        String samplesJson = getIntent().getStringExtra("categorySamplesJson");
        parseRecommendations(samplesJson, movieTitle);
    }
    /**
     * Reopens this activity for the clicked recommendation with the same samples JSON. It stops
     * and releases the shared movie player before starting the new screen, and finish drops this
     * one from the back stack.
     */
    private void handleRecommendationClick(int position) {
        MovieItem clicked = recommendationList.get(position);
        Intent intent = new Intent(this, MiniPlayerMovies.class);
        intent.putExtra("movieTitle", clicked.getName());
        intent.putExtra("movieUrl", clicked.getUrl());
        intent.putExtra("movieIcon", clicked.getIcono());
        intent.putExtra("movieIconHorizontal", clicked.getIconoHorizontal());
        intent.putExtra("movieDescription", clicked.getDescripcion());
        intent.putExtra("categorySamplesJson", getIntent().getStringExtra("categorySamplesJson"));
        if (exoPlayer != null) {
            exoPlayer.stop();
            ExoPlayerManagerMovies.releaseMoviePlayer();
        }
        startActivity(intent);
        finish();
    }
    private void initializeViews() {
        imageViewBackgroundWide = findViewById(R.id.imageViewBackgroundWide);
        textViewTitle = findViewById(R.id.textViewTitle);
        textViewSinopsis = findViewById(R.id.textViewSinopsis);
        imageViewPoster = findViewById(R.id.imageViewPoster);
        playerView = findViewById(R.id.player_view);
        clickOverlay = findViewById(R.id.click_overlay);
        btnFullScreen = findViewById(R.id.btn_fullscreen);
        textViewRecsTitle = findViewById(R.id.textViewRecsTitle);
        recyclerViewRecommendations = findViewById(R.id.recyclerViewRecommendations);


        // Focusable in touch mode so requestFocus and D-pad centre work on the overlay.
        if (clickOverlay != null) {
            clickOverlay.setOnClickListener(new MoviesClickListener(this,1));
            clickOverlay.setFocusable(true);
            clickOverlay.setFocusableInTouchMode(true);
        }

        // Configurar el RecyclerView
        recyclerViewRecommendations.setFocusable(false);
        // The row itself takes no focus; only its items can.
        recyclerViewRecommendations.setFocusableInTouchMode(false);
    }
    private void handleOverlayClick(View view) {
        launchFullScreenPlayer();
    }

    private void focusClickOverlay() {
        if (clickOverlay != null) {
            clickOverlay.requestFocus();
        }
    }

    private void handleFullScreenClick(View view) {
        launchFullScreenPlayer();
    }

    /**
     * Full screen receives only title, URL and both icons, not the description or samples.
     */
    private void launchFullScreenPlayer() {
        goingFullScreen = true; // ? Marca que se está yendo a pantalla completa
        // Detaches the preview surface from the shared player before the full-screen activity
        // opens.
        playerView.setPlayer(null);

        Intent intent = new Intent(this, FullScreenPlayerActivity.class);
        intent.putExtra("movieTitle", movieTitle);
        intent.putExtra("movieUrl", movieUrl);
        intent.putExtra("movieIcon", movieIcon);
        intent.putExtra("movieIconHorizontal", movieIconHorizontal);
        startActivity(intent);
    }
    /**
     * Null or empty JSON returns early and leaves the row empty. Items whose name equals the
     * current title are dropped: with samples A, B and C and current title B, the row shows A and
     * C. A parse error or an item with a null name is caught, and the list keeps its previous
     * contents.
     */
    private void parseRecommendations(String jsonString, String currentMovieTitle) {
        if (TextUtils.isEmpty(jsonString)) return;
        try {
            Type listType = new TypeToken<ArrayList<MovieItem>>() {}.getType();
            ArrayList<MovieItem> allSamples = new Gson().fromJson(jsonString, listType);
            if (allSamples != null) {
                // Filtrar para excluir la película actual
                ArrayList<MovieItem> filteredList = new ArrayList<>();
                for (MovieItem item : allSamples) {
                    if (!item.getName().equals(currentMovieTitle)) {
                        filteredList.add(item);
                    }
                }
                
                recommendationList.clear();
                recommendationList.addAll(filteredList);
                // Needs the adapter from setupRecyclerView, which is why onCreate calls it first.
                recommendationAdapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is saved without a player, title and URL, or while the duration is not positive, as
     * when it is still unknown. Past 95% the entry keyed by title is removed: with a duration of
     * 100000 ms, 96000 exceeds 95000 and is cleared, while 90000 is saved.
     */
    private void saveWatchProgress() {
        if (exoPlayer == null || TextUtils.isEmpty(movieTitle) || TextUtils.isEmpty(movieUrl)) return;
        long currentPosition = exoPlayer.getCurrentPosition();
        long duration = exoPlayer.getDuration();
        if (duration > 0) {
            // Borrado en caso que queda al final
            if (currentPosition > duration * 0.95) {
                SharedPreferences prefs = getSharedPreferences("WatchProgressPrefs", MODE_PRIVATE);
                prefs.edit().remove(movieTitle).apply();
            } else {
                PlaybackUtils.saveWatchProgress(this,movieTitle, currentPosition, duration, movieUrl, movieIcon, movieIconHorizontal);
            }
        }
    }

    private void setupFullScreenButton() {
        btnFullScreen.setOnClickListener(new MoviesClickListener(this, 0));
    }
    /**
     * Re-attaches the view and hides the controller; opening full screen goes through the overlay
     * or the button.
     */
    private void setupPlayer() {
        exoPlayer = ExoPlayerManagerMovies.getMoviePlayer(this);
        playerView.setPlayer(null);
        playerView.setPlayer(exoPlayer);
        playerView.setUseController(false);
        if (!TextUtils.isEmpty(movieUrl)) {
            // No recargar si el reproductor ya tiene un elemento actual sin URI o con la misma URL
            ExoPlayer player = exoPlayer;
            // With an empty timeline the current item stays null, so the URL below is always
            // loaded.
            Timeline timeline = player.getCurrentTimeline();
            MediaItem currentMediaItem = null;
            if (!timeline.isEmpty()) {
                currentMediaItem = player.getCurrentMediaItem();
            }
            // Keeps the loaded item and its position when it has no local configuration or already
            // has this URL; otherwise the new URL replaces it and playback starts.
            if (currentMediaItem != null && (currentMediaItem.localConfiguration == null || currentMediaItem.localConfiguration.uri.toString().equals(movieUrl))) return;
            MediaItem mediaItem = MediaItem.fromUri(movieUrl);
            exoPlayer.setMediaItem(mediaItem);
            exoPlayer.prepare();
            exoPlayer.play();
        }
    }

    private void setupRecyclerView() {
        recyclerViewRecommendations.setLayoutManager(new
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Item clicks go to MultiCallbackListener built with 4, which calls back with the clicked
        // position.
        recommendationAdapter = new RecommendationAdapter(recommendationList,new
                MultiCallbackListener(this,4));
        recyclerViewRecommendations.setAdapter(recommendationAdapter);
    }


    @Override
    public void onBackPressed() {
        // Progress is saved before the player is stopped and released, while it still reports
        // position and duration.
        saveWatchProgress();
        if (exoPlayer != null) {
            exoPlayer.stop();
            ExoPlayerManagerMovies.releaseMoviePlayer();
        }
        // finish is called instead of super.onBackPressed.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miniplayer_movies);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        initializeViews();
        
        setupRecyclerView();
        
        handleIntentData();
        
        setupPlayer();
         
        setupFullScreenButton();
        
        // Posted on focusHandler so onDestroy can cancel it if the screen closes within 300 ms.
        focusHandler.postDelayed(new DataLoaderTask(this,3), 300);
    }

    /**
     * Bound to the main Looper; field initialisers run at construction, before onCreate uses it.
     */
    private final Handler focusHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message on this handler.
        focusHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // D-pad centre or Enter opens full screen only when the overlay or the button has focus;
        // other keys fall through.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            if (clickOverlay.isFocused()) {
                launchFullScreenPlayer();
                return true;
            }
            // También manejar el botón fullscreen si está enfocado
            if (btnFullScreen.isFocused()) {
                launchFullScreenPlayer();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from full screen (or anywhere), so the next onStop saves progress again.
        goingFullScreen = false;
        if (playerView != null && exoPlayer != null) {
            playerView.setPlayer(null);
            playerView.setPlayer(exoPlayer);
        }
        // Configurar foco
        if (clickOverlay != null) {
            clickOverlay.requestFocus();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves only when the stop is not caused by opening full screen.
        if (!goingFullScreen) {
            saveWatchProgress(); // ? solo guarda progreso si NO se está yendo a pantalla completa
        }
        if (playerView != null) {
            // Frees the surface while the screen is hidden; onResume attaches it again.
            playerView.setPlayer(null);
        }
    }
}
