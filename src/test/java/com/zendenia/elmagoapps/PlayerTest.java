/*
 * Robolectric tests for the live TV player: playing a channel picked on the home grid, zapping
 * with D-pad keys, swipes and typed numbers, the category overlay, web channels whose stream
 * address comes from a loaded page, the empty-catalogue case, VPN detection and the periodic
 * account recheck. Most tests sign in, open MainActivity with a live catalogue, click a card and
 * build PlayerActivity from the captured intent. To see what the player sends, a default
 * CookieHandler records the request headers of each stream request by path; it is installed before
 * and removed after every test. Helpers send key and touch events and read list rows as
 * comma-joined text.
 */
package com.zendenia.elmagoapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebResourceRequest;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.CookieHandler;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PlayerTest extends AppTest {

    /**
     * Prefix of the local server's live paths; expected stream and license URIs are built from it.
     */
    static final String LIVE = "http://127.0.0.1:8089/live/";
    /** Request headers of each stream request, by path (the JDK hands them to the cookie handler). */
    static final Map<String, Map<String, List<String>>> sent = new ConcurrentHashMap<>();

    @Before
    public void setUp() {
        recordHeaders();
    }

    @After
    public void tearDown() {
        // Removing the handler stops later tests' connections from reporting into sent.
        CookieHandler.setDefault(null);
    }

    static void recordHeaders() {
        sent.clear();
        // The JDK's HTTP client calls the default handler's get with the outgoing request headers,
        // so this captures them per path; returning an empty map adds no cookies, and put ignores
        // response cookies.
        CookieHandler.setDefault(new CookieHandler() {
            @Override
            public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) {
                // A later request for the same path overwrites the earlier headers.
                sent.put(uri.getPath(), headers);
                return Collections.emptyMap();
            }

            @Override
            public void put(URI uri, Map<String, List<String>> headers) {
            }
        });
    }

    /** Waits until the local server was asked for the path, and returns the headers sent with it. */
    static Map<String, List<String>> requested(String path) {
        // Polls both because the server log and the handler are written separately; waiting on the
        // server alone could read sent before its entry is stored.
        waitFor(() -> server.requests.contains("local" + path) && sent.containsKey(path));
        return sent.get(path);
    }

    /** Signs in and opens the home screen with the live catalogue in its grid. */
    static MainActivity home() {
        account("ana@example.com", "secreta", true);
        // MainActivity receives json2_url Base64-encoded, unlike the plain value the second home
        // screen takes.
        FirebaseRemoteConfig.setRemoteValue("json2_url",
                Base64.encodeToString("https://catalog.example/live/canales.json".getBytes(), Base64.NO_WRAP));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleFor(500);
        // More than one card is needed so that card index 1 exists.
        waitFor(() -> ((RecyclerView) home.findViewById(R.id.recyclerChannels)).getChildCount() > 1);
        return home;
    }

    /** Clicks a card of the home grid, as the user does, and returns the screen it started. */
    static <T extends android.app.Activity> T open(MainActivity home, int card, Class<T> screen) {
        ((RecyclerView) home.findViewById(R.id.recyclerChannels)).getChildAt(card).performClick();
        // card is an index among laid-out children, not an adapter position.
        return start(screen);
    }

    /** Starts the screen that the app just asked for, checking that it is this one. */
    static <T extends android.app.Activity> T start(Class<T> screen) {
        // Fails if the app started another screen; building from the same intent carries its
        // extras over, and idle() runs queued start-up work.
        Intent next = nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        idle();
        return activity;
    }

    static MediaItem.LocalConfiguration playing(ExoPlayer player) {
        // getCurrentMediaItem returns null when nothing is loaded, so this throws in that case.
        return player.getCurrentMediaItem().localConfiguration;
    }

    static WebResourceRequest request(String url, Map<String, String> headers, boolean mainFrame) {
        // A minimal request for driving shouldInterceptRequest: always GET, never a redirect or
        // gesture, with caller-given headers and frame flag.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return headers; }
        };
    }

    static void key(android.app.Activity a, int action, int code) {
        // Sends a single event; zap tests send only ACTION_DOWN, while press sends both halves.
        a.dispatchKeyEvent(new KeyEvent(action, code));
    }

    /** Enter counts only once the screen has been open for a second (wall clock). */
    static void afterFirstSecond(PlayerActivity p) {
        idleFor(1000);
        // idleFor runs scheduled work, but the check compares System.currentTimeMillis with
        // createdAtMillis, so real time must also pass.
        waitFor(() -> System.currentTimeMillis() - p.createdAtMillis >= 1000);
    }

    static void press(android.app.Activity a, int code) {
        key(a, KeyEvent.ACTION_DOWN, code);
        key(a, KeyEvent.ACTION_UP, code);
    }

    static void swipeUp(PlayerActivity p) {
        long t = SystemClock.uptimeMillis();
        // A 400 px upward drag at x 100, from y 600 through 400 to 200 over 40 ms, sent straight
        // to playerView.
        p.playerView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        p.playerView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 400, 0));
        p.playerView.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 200, 0));
    }

    /** The text of the view with this id in each row of the list, joined with commas. */
    static String rows(RecyclerView list, int id) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // No separator before the first row, so two rows read A,B; only attached rows are
            // read.
            names.append(i == 0 ? "" : ",").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
        }
        return names.toString();
    }

    @Test
    public void playsChannelChosenOnHome() {
        // Card 1 is Dos, the second channel.
        PlayerActivity p = open(home(), 1, PlayerActivity.class);
        MediaItem.LocalConfiguration item = playing(p.player);
        assertEquals(LIVE + "dos.m3u8", item.uri.toString());
        // Dos uses ClearKey, with its license at LIVE plus ck.
        assertEquals(C.CLEARKEY_UUID, item.drmConfiguration.scheme);
        assertEquals(LIVE + "ck", item.drmConfiguration.licenseUri.toString());
        // The channel's own User-Agent and X-Token reach the stream request; a header list prints
        // in brackets, so one value reads as [t2].
        Map<String, List<String>> headers = requested("/live/dos.m3u8");
        assertEquals("[DosAgent]", String.valueOf(headers.get("User-Agent")));
        assertEquals("[t2]", String.valueOf(headers.get("X-Token")));

        // The info bar shows name, number 2 and logo on start, and is gone after 3000 ms.
        assertEquals(View.VISIBLE, p.infoBar.getVisibility());
        assertEquals("Dos", p.channelNameView.getText().toString());
        assertEquals("2", p.channelNumberView.getText().toString());
        waitFor(() -> server.requests.contains("local/live/dos.png"));
        idleFor(3000);
        assertEquals(View.GONE, p.infoBar.getVisibility());

        // The player's states: buffering spins the icon, ready hides it, an error toasts.
        p.playerListener.onPlaybackStateChanged(Player.STATE_BUFFERING);
        assertEquals(View.VISIBLE, p.chargeIcon.getVisibility());
        p.playerListener.onPlaybackStateChanged(Player.STATE_READY);
        // READY hides the icon only after idle(), so the hide is queued.
        idle();
        assertEquals(View.GONE, p.chargeIcon.getVisibility());
        // No error toast exists yet, so the one checked below comes from onPlayerError.
        assertFalse(ShadowToast.showedToast("Error al reproducir"));
        p.playerListener.onPlayerError(new PlaybackException("x", null, PlaybackException.ERROR_CODE_IO_UNSPECIFIED));
        assertEquals("Error al reproducir", lastToast());
    }

    @Test
    public void zapsWithKeysSwipesAndTypedNumbers() {
        PlayerActivity p = open(home(), 1, PlayerActivity.class);
        // Down shows the next channel at once and plays it after 300 ms.
        key(p, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        // Down from Dos shows Tres in the bar at once, while currentChannel still names Dos at 250
        // ms; Tres plays at 300 ms.
        assertEquals("Tres", p.channelNameView.getText().toString());
        idleFor(250);
        assertEquals("Dos", p.currentChannel.getName());
        idleFor(50);
        MediaItem.LocalConfiguration item = playing(p.player);
        assertEquals(LIVE + "tres.m3u8", item.uri.toString());
        // Tres uses Widevine, with its license at LIVE plus wv.
        assertEquals(C.WIDEVINE_UUID, item.drmConfiguration.scheme);
        assertEquals(LIVE + "wv", item.drmConfiguration.licenseUri.toString());
        // Up twice lands on the first channel, whose stream goes with its headers.
        key(p, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
        // From Tres, two Ups pass Dos and land on Uno behind a single 300 ms delay.
        key(p, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
        idleFor(300);
        assertEquals(LIVE + "uno.m3u8", playing(p.player).uri.toString());
        // Uno has no DRM and sends its Referer header with the stream request.
        assertNull(playing(p.player).drmConfiguration);
        assertEquals("[https://media-source.example/uno]", String.valueOf(requested("/live/uno.m3u8").get("Referer")));
        // Up on the first channel only shows its info bar, for 3 s.
        idleFor(3000);
        key(p, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(View.VISIBLE, p.infoBar.getVisibility());
        idleFor(2800);
        assertEquals(View.VISIBLE, p.infoBar.getVisibility());
        idleFor(200);
        assertEquals(View.GONE, p.infoBar.getVisibility());
        assertEquals("Uno", p.currentChannel.getName());

        // Swiping up goes to the next channel.
        swipeUp(p);
        // The swipe moves Uno to Dos after the usual 300 ms delay.
        idleFor(300);
        assertEquals("Dos", p.currentChannel.getName());

        // Three digits switch at once; fewer wait 2 s; an unknown number only toasts.
        press(p, KeyEvent.KEYCODE_0);
        press(p, KeyEvent.KEYCODE_0);
        press(p, KeyEvent.KEYCODE_3);
        // 0, 0, 3 is three digits, so channel 3 plays without waiting.
        assertEquals(LIVE + "tres.m3u8", playing(p.player).uri.toString());
        // A lone 1 is still pending at 1900 ms and applied at 2000 ms, switching Tres to Uno.
        press(p, KeyEvent.KEYCODE_1);
        idleFor(1900);
        assertEquals("Tres", p.currentChannel.getName());
        idleFor(100);
        assertEquals(LIVE + "uno.m3u8", playing(p.player).uri.toString());
        // 99 matches no channel: after 2 s there is only the toast, and Uno keeps playing.
        press(p, KeyEvent.KEYCODE_9);
        press(p, KeyEvent.KEYCODE_9);
        idleFor(2000);
        assertEquals("Canal no encontrado", lastToast());
        assertEquals("Uno", p.currentChannel.getName());
    }

    @Test
    public void overlayListsCategoriesAndPlaysTheChosenChannel() {
        // Card 0 opens Uno.
        PlayerActivity p = open(home(), 0, PlayerActivity.class);
        key(p, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
        idle();
        assertEquals(View.VISIBLE, p.controlsView.getVisibility());
        assertEquals("TODOS,Noticias,Web", rows(p.categoryList, R.id.floatingCategoryName));
        assertEquals("Uno,Dos,Tres,Cuatro,Cinco", rows(p.channelList, R.id.floatingChannelName));
        // Row 2 is Web, which holds Cuatro and Cinco.
        p.categoryList.getChildAt(2).performClick();
        idle();
        assertEquals("Cuatro,Cinco", rows(p.channelList, R.id.floatingChannelName));
        // Back to Noticias; its third row is Tres, whose click plays it and closes the overlay.
        p.categoryList.getChildAt(1).performClick();
        idle();
        p.channelList.getChildAt(2).performClick();
        idle();
        assertEquals(View.GONE, p.controlsView.getVisibility());
        assertEquals(LIVE + "tres.m3u8", playing(p.player).uri.toString());

        // A short Enter opens the overlay again (after the first second), Back closes it, and
        // Back without the overlay leaves.
        afterFirstSecond(p);
        // press sends down and up, a short press.
        press(p, KeyEvent.KEYCODE_ENTER);
        idle();
        assertEquals(View.VISIBLE, p.controlsView.getVisibility());
        press(p, KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, p.controlsView.getVisibility());
        assertFalse(p.isFinishing());
        // With the overlay closed, Back finishes the screen.
        press(p, KeyEvent.KEYCODE_BACK);
        assertTrue(p.isFinishing());
    }

    @Test
    public void webChannelPlaysTheAddressThePageReveals() {
        MainActivity home = home();
        ((RecyclerView) home.findViewById(R.id.recyclerCategories)).getChildAt(1).performClick();
        // Selecting the second category, Web, makes card 0 its first channel, Cuatro.
        idle();
        PlayerActivity p = open(home, 0, PlayerActivity.class);
        // A web channel starts with no player; the page is loaded into webView with its Referer
        // header.
        assertNull(p.player);
        ShadowWebView web = shadowOf(p.webView);
        assertEquals("https://media-source.example/cuatro.html", web.getLastLoadedUrl());
        assertEquals("https://media-source.example/", web.getLastAdditionalHttpHeaders().get("Referer"));

        // The page asks for its playlist (headers are captured) and the injected hook logs it.
        String stream = LIVE + "web.m3u8";
        // Simulates the page fetching its playlist with an X-Page header, which the app forwards
        // later.
        web.getWebViewClient().shouldInterceptRequest(p.webView,
                request(stream, Collections.singletonMap("X-Page", "p4"), false));
        // A console line starting with M3U8 FOUND: hands the address to the app, which then builds
        // the player.
        web.getWebChromeClient().onConsoleMessage(new ConsoleMessage("M3U8 FOUND: " + stream, "", 1, ConsoleMessage.MessageLevel.LOG));
        idle();
        assertEquals(stream, playing(p.player).uri.toString());
        // The captured X-Page header and a User-Agent containing Chrome/ go with the stream
        // request.
        Map<String, List<String>> headers = requested("/live/web.m3u8");
        assertEquals("[p4]", String.valueOf(headers.get("X-Page")));
        assertTrue(String.valueOf(headers.get("User-Agent")).contains("Chrome/"));

        // Another address from the page gets a new player, and the old one is released.
        Thread oldPlayback = p.player.getPlaybackLooper().getThread();
        web.getWebChromeClient().onConsoleMessage(new ConsoleMessage("M3U8 FOUND: " + LIVE + "web3.m3u8", "", 1, ConsoleMessage.MessageLevel.LOG));
        idle();
        assertEquals(LIVE + "web3.m3u8", playing(p.player).uri.toString());
        waitFor(() -> !oldPlayback.isAlive());
    }

    @Test
    public void withNoChannelsKeysAndSwipesHaveNothingToZap() {
        account("ana@example.com", "secreta", true);
        // Without channel data or intent extras the player toasts an invalid index.
        PlaybackUtils.allChannelsJson = null;
        PlaybackUtils.categoriesJson = null;
        PlayerActivity p = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        assertEquals("Índice de canal inválido", lastToast());
        // Keys and the swipe then change nothing: no channel is set and the screen stays open.
        key(p, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        key(p, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
        swipeUp(p);
        idleFor(300);
        assertNull(p.currentChannel);
        assertFalse(p.isFinishing());
    }

    /** onCreate ends the process when this check holds, before the screen is set up. */
    @Test
    public void vpnIsSeenBeforeTheScreenIsCreated() {
        // The VPN transport is set on the first network; the activity is only constructed, not set
        // up, so isVpnActive is read without onCreate running.
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(manager).setNetworkCapabilities(manager.getAllNetworks()[0], vpn);
        assertTrue(Robolectric.buildActivity(PlayerActivity.class).get().isVpnActive());
    }

    @Test
    public void accountRecheckSignsOutAMismatch() {
        PlayerActivity p = open(home(), 0, PlayerActivity.class);
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The record's email no longer matches the signed-in account.
        FirebaseDatabase.getInstance().getReference("usuarios/" + uid + "/email").setValue("otra@example.com");
        // Still open after 29 minutes and finished after 30, so the recheck first runs between
        // those marks; it then toasts, signs out and opens login.
        idleFor(29 * 60_000);
        assertFalse(p.isFinishing());
        idleFor(60_000);
        assertTrue(p.isFinishing());
        assertTrue(ShadowToast.showedToast("Tu cuenta no ha sido encontrada"));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
