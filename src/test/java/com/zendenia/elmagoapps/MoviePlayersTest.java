/*
 * Tests the movie players against the WAV served by the catalogue server. Three screens are
 * covered: ExoPlayerActivity, FullScreenPlayerActivity using the shared player from
 * ExoPlayerManagerMovies, and FullscreenPlayerActivityNetflix. The tests check the address played,
 * the resume position, the loading and pause indicators, the Enter toggle and the timed info
 * panel. They also check the watch progress the players save in WatchProgressPrefs on leaving. The
 * shared player is released after each test.
 */
package com.zendenia.elmagoapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/**
 * Movie players. local/movies/alfa.wav is a 20-second mu-law WAV that no renderer here decodes, so
 * a player loads it, learns its duration and plays it on its own clock.
 */
public class MoviePlayersTest extends AppTest {

    static final String L = "http://127.0.0.1:8089/";
    static final String ALFA = L + "movies/alfa.wav";

    @After
    public void releaseSharedPlayer() {
        ExoPlayerManagerMovies.releaseMoviePlayer();
    }

    /** Saved watch progress, as the players store it. */
    static void progress(String title, long position, long duration) {
        // Writes an entry in the JSON shape the players save, numbers as strings, with the url
        // built from the lower-cased title: Alfa gives movies/alfa.wav under L.
        RuntimeEnvironment.getApplication().getSharedPreferences("WatchProgressPrefs", 0).edit().putString(title,
                "{\"title\":\"" + title + "\",\"position\":\"" + position + "\",\"duration\":\"" + duration
                + "\",\"url\":\"" + L + "movies/" + title.toLowerCase() + ".wav\",\"icono\":\"\",\"iconoHorizontal\":\"\"}").apply();
    }

    static String saved(String title) {
        // loadWatchProgress returns a map keyed by title, so a missing entry gives null, which the
        // 95 % test relies on.
        return (String) PlaybackUtils.loadWatchProgress(RuntimeEnvironment.getApplication()).get(title);
    }

    /** Lets the player's own thread run (its clock is the test's clock) until the condition holds. */
    static void playUntil(BooleanSupplier condition) {
        // Unlike waitFor, each round advances the looper clock 50 ms and sleeps only 5 ms, so the
        // player's position moves with simulated time; the 10 s limit is wall-clock time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("player did not get there");
            idleFor(50);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static ActivityController<ExoPlayerActivity> exo(long resumePos) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ExoPlayerActivity.class)
                .putExtra("videoUrl", ALFA).putExtra("title", "Alfa").putExtra("resumePos", resumePos);
        // setup() creates, starts and resumes the screen, so the player already has its media item
        // and resume position when the test reads them.
        return Robolectric.buildActivity(ExoPlayerActivity.class, i).setup();
    }

    /** A press of the remote's Enter key, down and up, as the window hands it to the screen. */
    private static void enter(ExoPlayerActivity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    private static Player player(ExoPlayerActivity a) {
        return ((StyledPlayerView) a.findViewById(R.id.playerView)).getPlayer();
    }

    @Test
    public void exoPlayerPlaysFromResumePosAndEnterTogglesPause() {
        ExoPlayerActivity a = exo(3000).get();
        Player p = player(a);
        assertEquals(ALFA, p.getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(p.getCurrentPosition() >= 3000);
        playUntil(p::isPlaying);
        assertTrue(server.requests.contains("local/movies/alfa.wav"));
        assertEquals(View.GONE, a.findViewById(R.id.exoLoadingIndicator).getVisibility());

        View pause = a.findViewById(R.id.imageViewPause);
        enter(a);
        // Enter toggles playWhenReady and the pause icon together: the first press pauses and
        // shows the icon, the second resumes and hides it.
        assertFalse(p.getPlayWhenReady());
        assertEquals(View.VISIBLE, pause.getVisibility());
        enter(a);
        assertTrue(p.getPlayWhenReady());
        assertEquals(View.GONE, pause.getVisibility());
    }

    @Test
    public void exoPlayerSavesProgressOnLeavingAndDropsItPast95Percent() {
        ActivityController<ExoPlayerActivity> c = exo(3000);
        Player p = player(c.get());
        playUntil(() -> p.getDuration() > 0);
        c.pause().stop().destroy();
        // Leaving once the duration is known saves 20000 as duration and a position still in the
        // 3000s, since little simulated time has passed.
        assertTrue(saved("Alfa"), saved("Alfa").contains("\"duration\":\"20000\""));
        assertTrue(saved("Alfa"), saved("Alfa").contains("\"position\":\"3"));

        // 19500 of 20000 ms is 97.5 %, past the 95 % threshold, so leaving removes the saved entry
        // instead of updating it.
        ActivityController<ExoPlayerActivity> again = exo(19500);
        Player p2 = player(again.get());
        playUntil(() -> p2.getDuration() > 0);
        again.pause().stop().destroy();
        assertNull(saved("Alfa"));
    }

    @Test
    public void fullScreenFromContinueRowResumesHidesLoadingAndSavesProgress() {
        progress("Alfa", 3000, 20000);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FullScreenPlayerActivity.class)
                .putExtra("movieTitle", "Alfa").putExtra("movieUrl", ALFA);
        // Only create() runs at first, so the loading view can be seen visible before start and
        // resume attach the player.
        ActivityController<FullScreenPlayerActivity> c = Robolectric.buildActivity(FullScreenPlayerActivity.class, i).create();
        View loading = c.get().findViewById(R.id.fullscreenLoading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        c.start().resume().visible();
        ExoPlayer p = ExoPlayerManagerMovies.getMoviePlayer(c.get());
        // The screen's view must hold the very player that ExoPlayerManagerMovies hands out for
        // this activity.
        assertEquals(p, ((StyledPlayerView) c.get().findViewById(R.id.fullscreenPlayerView)).getPlayer());
        assertEquals(ALFA, p.getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(p.getCurrentPosition() >= 3000);
        playUntil(() -> p.isPlaying() && p.getCurrentPosition() > 4000);
        assertEquals(View.GONE, loading.getVisibility());
        assertTrue(server.requests.contains("local/movies/alfa.wav"));
        c.pause().stop().destroy();
        // Playback ran past 4000 ms before leaving, and the short time until destroy keeps the
        // saved position between 4000 and 5999.
        assertTrue(saved("Alfa"), saved("Alfa").matches(".*\"position\":\"(4|5)\\d{3}\".*"));
    }

    @Test
    public void netflixPlayerPlaysMovieUrlAndHidesInfoAfter3Seconds() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FullscreenPlayerActivityNetflix.class)
                .putExtra("movieName", "Alfa").putExtra("movieUrl", ALFA).putExtra("movieGenre", "Drama")
                .putExtra("movieSinopsis", "Un faro en la niebla.");
        ActivityController<FullscreenPlayerActivityNetflix> c = Robolectric.buildActivity(FullscreenPlayerActivityNetflix.class, i).setup();
        Player p = ((PlayerView) c.get().findViewById(R.id.player_view)).getPlayer();
        assertEquals(ALFA, p.getCurrentMediaItem().localConfiguration.uri.toString());
        playUntil(p::isPlaying);
        assertTrue(server.requests.contains("local/movies/alfa.wav"));
        View info = c.get().findViewById(R.id.info_panel);
        assertEquals("Drama", ((android.widget.TextView) c.get().findViewById(R.id.text_genre)).getText().toString());
        // The info panel is still up at 2 s and gone by 3 s, once the queued hide task has run.
        idleFor(2000);
        assertEquals(View.VISIBLE, info.getVisibility());
        idleFor(1000);
        assertEquals(View.GONE, info.getVisibility());
        // While hidden, a key press (BACK here) only shows the panel again and does not finish.
        c.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        c.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // After the press the panel shows again and its hide timer restarts, so another 3 s of
        // looper time hides it once more.
        assertEquals(View.VISIBLE, info.getVisibility());
        assertFalse(c.get().isFinishing());
        idleFor(3000);
        assertEquals(View.GONE, info.getVisibility());
        c.pause().stop().destroy();
    }
}
