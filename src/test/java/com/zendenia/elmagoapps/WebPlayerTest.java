/*
 * Checks the web player, Player2, under Robolectric. Player2 loads a page address in its WebView
 * with that page's headers, and the tests act as the page by calling the WebView client hooks
 * directly. A stream address reaches the player either as an intercepted request or as a console
 * message. The tests check what is played, which Referer reaches the stream server, and how the
 * loading view, error view, toasts and finishing follow page errors and player states.
 */
package com.zendenia.elmagoapps;

import static com.zendenia.elmagoapps.PlayerTest.LIVE;
import static com.zendenia.elmagoapps.PlayerTest.playing;
import static com.zendenia.elmagoapps.PlayerTest.request;
import static com.zendenia.elmagoapps.PlayerTest.requested;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.ConsoleMessage;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.MimeTypes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.net.CookieHandler;
import java.util.Collections;

public class WebPlayerTest extends AppTest {

    @Before
    public void setUp() {
        PlayerTest.recordHeaders();
    }

    @After
    public void tearDown() {
        // The default cookie handler is process-wide, so it is cleared after each test to keep one
        // test's handler out of the next.
        CookieHandler.setDefault(null);
    }

    @Test
    public void playsTheAddressThePageRequests() {
        MainActivity home = PlayerTest.home();
        ((RecyclerView) home.findViewById(R.id.recyclerCategories)).getChildAt(1).performClick();
        idle();
        Player2 p = PlayerTest.open(home, 1, Player2.class);
        ShadowWebView web = shadowOf(p.webView);
        assertEquals("https://media-source.example/cinco.html", web.getLastLoadedUrl());
        assertEquals("https://media-source.example/", web.getLastAdditionalHttpHeaders().get("Referer"));
        assertEquals(View.VISIBLE, p.loadingView.getVisibility());
        assertEquals(View.GONE, p.errorView.getVisibility());

        // Acts as the page fetching an .m3u8: the intercepted address is played as HLS, and the
        // stream request carries the page's Referer; requested gives header values as a list,
        // hence the brackets.
        web.getWebViewClient().shouldInterceptRequest(p.webView, request(LIVE + "web2.m3u8", Collections.emptyMap(), false));
        idle();
        assertEquals(LIVE + "web2.m3u8", playing(p.player).uri.toString());
        assertEquals(MimeTypes.APPLICATION_M3U8, playing(p.player).mimeType);
        assertEquals("[https://media-source.example/]", String.valueOf(requested("/live/web2.m3u8").get("Referer")));

        // The player's states: ready hides the loading view, buffering shows it, the end closes.
        PlayerStateListener listener = new PlayerStateListener(p, 3);
        listener.onPlaybackStateChanged(Player.STATE_READY);
        assertEquals(View.GONE, p.loadingView.getVisibility());
        listener.onPlaybackStateChanged(Player.STATE_BUFFERING);
        assertEquals(View.VISIBLE, p.loadingView.getVisibility());
        listener.onPlaybackStateChanged(Player.STATE_ENDED);
        assertEquals("Reproducción terminada", lastToast());
        assertNull(p.player);
        assertTrue(p.isFinishing());
    }

    @Test
    public void consoleAddressErrorViewButtonsAndPlayerError() {
        // Starts Player2 straight from an intent: webUrl is the page and headers2 is a JSON object
        // of request headers.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), Player2.class)
                .putExtra("webUrl", "https://media-source.example/cinco.html")
                .putExtra("headers2", "{\"Referer\":\"https://media-source.example/\"}");
        Player2 p = Robolectric.buildActivity(Player2.class, intent).setup().get();
        ShadowWebView web = shadowOf(p.webView);

        // The page fails: the error view offers a retry, which reloads it.
        web.getWebViewClient().onReceivedError(p.webView, request("https://media-source.example/cinco.html", null, true), null);
        assertEquals(View.VISIBLE, p.errorView.getVisibility());
        assertEquals(View.GONE, p.loadingView.getVisibility());
        p.findViewById(R.id.player2_retry).performClick();
        assertEquals(View.GONE, p.errorView.getVisibility());
        assertEquals(View.VISIBLE, p.loadingView.getVisibility());
        assertEquals(1, web.getReloadInvocations());

        View decor = p.getWindow().getDecorView();
        // The first tap sets the window's system UI flags and asks for landscape (0); the second
        // tap clears the flags and returns the orientation to unspecified (-1).
        p.findViewById(R.id.player2_fullscreen).performClick();
        assertEquals(5894, decor.getSystemUiVisibility());
        assertEquals(0, p.getRequestedOrientation());
        p.findViewById(R.id.player2_fullscreen).performClick();
        assertEquals(0, decor.getSystemUiVisibility());
        assertEquals(-1, p.getRequestedOrientation());

        // A console line starting with "M3U8 FOUND: " is the second way a stream address reaches
        // the player.
        web.getWebChromeClient().onConsoleMessage(new ConsoleMessage("M3U8 FOUND: " + LIVE + "web3.m3u8", "", 1, ConsoleMessage.MessageLevel.LOG));
        idle();
        assertEquals(LIVE + "web3.m3u8", playing(p.player).uri.toString());
        requested("/live/web3.m3u8");

        // A player error shows its message in a toast and closes the activity.
        new PlayerStateListener(p, 3).onPlayerError(new PlaybackException("sin red", null, PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED));
        idle();
        assertEquals("Error del reproductor: sin red", lastToast());
        assertTrue(p.isFinishing());
    }
}
