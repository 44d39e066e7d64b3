/*
 * Plays series episodes in the full-screen player with a real ExoPlayer and drives it with remote
 * keys. start builds the intent from the first season of the Faro fixture and takes the screen out
 * of touch mode. playUntil alternates clock advances with short real sleeps so the player's own
 * threads can load and play. press sends key down and up without idling, and playing reads the URI
 * of the current media item. Both tests destroy the activity through the controller at the end.
 */
package com.zendenia.elmagoapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.exoplayer2.ExoPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** The series player; the episodes (15 s each) come from the local server. */
public class SeriesPlayerTest extends AppTest {

    /** Lets the player run: the clock moves on while its threads load and play. */
    static void playUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 400 times, each time moving the clock 100 ms and sleeping 5 ms of real time.
        // A condition therefore gets about 40 s of player clock, well over two 15 s episodes,
        // before the final assertion fails the test.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            idleFor(100);
            Thread.sleep(5);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A key of the remote; the clock is left alone (an idle runs the loading icon's animation). */
    static void press(FullScreenPlayerActivitySeries a, int code) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    static String playing(ExoPlayer player) {
        return player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    private ActivityController<FullScreenPlayerActivitySeries> start() throws Exception {
        // Episode index 0 starts playback on faro-1-1, the first of the season's two episodes.
        Intent intent = new Intent()
                .putExtra("episodesJson", SeriesTest.faro().getAsJsonArray("temporadas").get(0).getAsJsonObject().getAsJsonArray("capitulos").toString())
                .putExtra("currentEpisodeIndex", 0)
                .putExtra("seriesPoster", "http://127.0.0.1:8089/series/faro.png")
                .putExtra("seriesTitle", "Faro");
        // Used with a remote, as on a TV: the screen is not in touch mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        return Robolectric.buildActivity(FullScreenPlayerActivitySeries.class, intent).setup();
    }

    @Test
    public void playsSeeksPausesAndMovesOn() throws Exception {
        ActivityController<FullScreenPlayerActivitySeries> c = start();
        FullScreenPlayerActivitySeries a = c.get();
        ExoPlayer player = FullScreenPlayerActivitySeries.getExoPlayer(a);
        playUntil(player::isPlaying);
        assertEquals("http://127.0.0.1:8089/series/faro-1-1.wav", playing(player));
        assertTrue(server.requests.contains("local/series/faro-1-1.wav"));
        assertEquals("Faro", SeriesTest.text(a, R.id.textViewSeriesName));
        View overlay = a.findViewById(R.id.pauseOverlay);
        assertEquals(View.GONE, overlay.getVisibility());

        // ENTER toggles pause: the first press clears playWhenReady and shows the pause overlay,
        // and the second resumes playback and hides it.
        press(a, KeyEvent.KEYCODE_ENTER);
        assertFalse(player.getPlayWhenReady());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.imageViewPause).getVisibility());
        press(a, KeyEvent.KEYCODE_ENTER);
        assertTrue(player.getPlayWhenReady());
        assertEquals(View.GONE, overlay.getVisibility());

        long position = player.getCurrentPosition();
        press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        // RIGHT seeks forward 10 s and LEFT back 10 s; the tolerances allow for playback running
        // on between reads. The loading image shown after a seek is hidden again within 1000 ms of
        // clock.
        assertEquals(position + 10000, player.getCurrentPosition(), 100);
        View charge = a.findViewById(R.id.shutterImageCharge);
        assertEquals(View.VISIBLE, charge.getVisibility());
        press(a, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(position, player.getCurrentPosition(), 200);
        idleFor(1000);
        assertEquals(View.GONE, charge.getVisibility());

        a.findViewById(R.id.buttonNextEpisode).performClick();
        assertEquals("http://127.0.0.1:8089/series/faro-1-2.wav", playing(player));
        playUntil(() -> server.requests.contains("local/series/faro-1-2.wav") && player.isPlaying());
        // The season has two episodes, so once faro-1-2 ends the activity finishes by itself.
        playUntil(a::isFinishing);
        c.pause().stop().destroy();
    }

    @Test
    public void episodeEndPlaysTheNextAndBackLeaves() throws Exception {
        ActivityController<FullScreenPlayerActivitySeries> c = start();
        FullScreenPlayerActivitySeries a = c.get();
        ExoPlayer player = FullScreenPlayerActivitySeries.getExoPlayer(a);
        // With no key pressed, the first 15 s episode plays to its end and the player moves on to
        // faro-1-2 by itself.
        playUntil(() -> playing(player).endsWith("faro-1-2.wav") && player.isPlaying());
        assertTrue(server.requests.contains("local/series/faro-1-2.wav"));
        assertFalse(a.isFinishing());
        press(a, KeyEvent.KEYCODE_BACK);
        assertTrue(a.isFinishing());
        c.pause().stop().destroy();
    }
}
