/*
 * Finds the stream by loading the page in a WebView with its headers, lets the web clients report
 * addresses, and plays each address given to playUrl in a new ExoPlayer. headers is filled once
 * from the intent and is used for the page load and for every stream request. Each call to playUrl
 * replaces player, so only the latest address plays; onDestroy releases the player and then the
 * WebView.
 */
package com.zendenia.elmagoapps;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Web player for WEBVIEW2 channels: loads the page (extras webUrl, headers2) in a hidden WebView
 * and plays in ExoPlayer the .m3u8 address that WebViewHookClient or WebConsoleClient (mode 0)
 * find in its requests or console.
 */
public class Player2 extends AppCompatActivity {
    public View loadingView;
    public View errorView;
    public WebView webView;
    public PlayerView playerView;
    public boolean fullscreen = false;
    public ExoPlayer player;
    // Last address reported by a request, and last one read from the console.
    public String currentUrl;
    public String streamUrl;
    // Headers of the page request (headers2), also sent with the stream.
    public HashMap<String, String> headers = new HashMap<>();

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player2);
        loadingView = findViewById(R.id.player2_loading);
        errorView = findViewById(R.id.player2_error);
        webView = findViewById(R.id.player2_web);
        playerView = findViewById(R.id.player2_view);
        // PlayerClickHandler mode 0 is on the retry button and mode 1 on the fullscreen button;
        // both get this activity.
        findViewById(R.id.player2_retry).setOnClickListener(new PlayerClickHandler(this, 0));
        findViewById(R.id.player2_fullscreen).setOnClickListener(new PlayerClickHandler(this, 1));

        String webUrl = getIntent().getStringExtra("webUrl");
        // Parsed with the raw HashMap class; a missing extra gives null and leaves headers empty.
        HashMap<String, String> extraHeaders = new Gson().fromJson(getIntent().getStringExtra("headers2"), HashMap.class);
        if (extraHeaders != null) headers.putAll(extraHeaders);

        WebSettings webSettings = webView.getSettings();
        // The page needs script and storage to run, and its media may start without a tap in the
        // hidden WebView.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // The request hook and the console client watch the same page load, so either may report
        // the stream first.
        webView.setWebViewClient(new WebViewHookClient(this, 0));
        webView.setWebChromeClient(new WebConsoleClient(this, 0));
        // The intent headers go with the page request as well as with the stream requests made
        // later.
        webView.loadUrl(webUrl, headers);
    }

    /**
     * Plays the found address, replacing any stream already playing.
     */
    public static void playUrl(Player2 activity, String url) {
        // The old player is released before the new one is built, so two streams never play at
        // once.
        if (activity.player != null) {
            activity.player.release();
        }
        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory();
        // Every HTTP request of the stream, for the playlist and its segments alike, carries the
        // page headers.
        httpFactory.setDefaultRequestProperties(activity.headers);
        ExoPlayer player = new ExoPlayer.Builder(activity)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(new DefaultDataSource.Factory(activity, httpFactory)))
                .build();
        // Each new player gets its own PlayerStateListener with mode 3.
        player.addListener(new PlayerStateListener(activity, 3));
        activity.playerView.setPlayer(player);
        // The MIME type is set to HLS, so the address is read as a playlist even if it lacks an
        // .m3u8 ending.
        player.setMediaItem(new MediaItem.Builder().setUri(url).setMimeType(MimeTypes.APPLICATION_M3U8).build());
        // Setting play-when-ready before prepare starts playback once enough is buffered, with no
        // separate play call.
        player.setPlayWhenReady(true);
        player.prepare();
        // Stored only after setup, so the view and the field refer to the same instance.
        activity.player = player;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // Cleared so the released player is not released a second time.
            player.release();
            player = null;
        }
        // The WebView is destroyed after the player, which ends its page loading and its client
        // callbacks.
        webView.destroy();
    }
}
