package com.zendenia.elmagoapps;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.widget.Toast;

import com.google.android.exoplayer2.ui.PlayerView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import attributes.PlaybackAttributes;
import collect.ImmutableArrayList;
import datasource.ContextDataSourceFactory;
import playback.ClipSettings;
import playback.ClipSettingsBuilder;
import playback.EntryMetadata;
import playback.FactorySupplier;
import playback.LiveSettings;
import playback.LocalConfig;
import playback.MediaEntry;
import playback.PlayerEventListener;
import playback.ProtectionConfig;
import playback.ProtectionConfigBuilder;
import playback.RequestInfo;
import playback.StreamPlayer;
import playback.StreamPlayerBuilder;
import source.StreamSourceFactory;
import util.Checks;

class M3u8RequestCallback implements WebViewCallback {
    final PlayerActivity activity;

    @Override
    public void onResourceRequest(WebResourceRequest request) {
        Uri url = request.getUrl();
        // Lowercased only for the match, so ".M3U8" URLs are caught as well.
        String urlString = url.toString().toLowerCase();

        if (urlString.contains(".m3u8")) {
            Map<String, String> headers = request.getRequestHeaders();
            if (headers != null) {
                this.activity.channelMap.clear();
                this.activity.channelMap.putAll(headers);
            }
        }

    }

    @Override
    public void onPageUrl(String url) {
        PlayerActivity activity = this.activity;
        int initialIndex = PlayerActivity.INITIAL_INDEX;
        // A repeat of the current URL, compared ignoring case, is ignored so the same page does
        // not build a second player.
        if (!TextUtils.isEmpty(url) && !url.equalsIgnoreCase(activity.currentUrl)) {
            activity.currentUrl = url;
            // currentChannel is dereferenced without a check and must be set before any page URL
            // arrives.
            ChannelItem channel = activity.currentChannel;
            HashMap headers = activity.channelMap;
            HashMap finalHeaders = new HashMap();

            // Channel-specific headers win over the ones captured from the web view
            if (channel.getHeadersM3u8() != null && !channel.getHeadersM3u8().isEmpty()) {
                finalHeaders.putAll(channel.getHeadersM3u8());
            } else {
                finalHeaders.putAll(headers);
            }

            String cookie = CookieManager.getInstance().getCookie(url);
            if (!TextUtils.isEmpty(cookie)) {
                // A web view cookie is appended to a channel Cookie header with "; " rather than
                // replacing it.
                if (finalHeaders.containsKey("Cookie")) {
                    finalHeaders.put("Cookie", (String) finalHeaders.get("Cookie") + "; " + cookie);
                } else {
                    finalHeaders.put("Cookie", cookie);
                }
            }

            // A desktop browser User-Agent is added only when neither source supplied one.
            if (!finalHeaders.containsKey("User-Agent")) {
                finalHeaders.put("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/132.0.0.0 Safari/537.36");
            }

            PlayerEventListener playerListener = activity.playerListener;
            PlayerView playerView = activity.playerView;
            StreamPlayer player = null;

            try {
                ConditionalHttpDataSourceFactory httpFactory = new ConditionalHttpDataSourceFactory(finalHeaders);
                ContextDataSourceFactory dataSourceFactory = new ContextDataSourceFactory(activity, httpFactory);
                StreamPlayerBuilder builder = new StreamPlayerBuilder(activity);
                StreamSourceFactory sourceFactory = new StreamSourceFactory(dataSourceFactory);
                // A builder may be built only once; this fresh one passes.
                Checks.checkState(!builder.built);
                builder.mediaSourceSupplier = new FactorySupplier(sourceFactory, 1);
                StreamPlayer exoPlayer = builder.build();
                exoPlayer.verifyApplicationThread();
                exoPlayer.setPlaybackAttributes(new PlaybackAttributes(3, 0, 1, 1, 0));
                playerView.setPlayer(exoPlayer);

                ClipSettingsBuilder clipBuilder = new ClipSettingsBuilder();
                ProtectionConfigBuilder protectionBuilder = new ProtectionConfigBuilder();
                List streamKeys = Collections.emptyList();
                ImmutableArrayList subtitles = ImmutableArrayList.EMPTY;
                RequestInfo requestInfo = RequestInfo.EMPTY;
                Uri uri = Uri.parse(url);
                Checks.checkState(protectionBuilder.licenseUri == null || protectionBuilder.schemeId != null);
                // No DRM scheme is set on the builder, so the protection config is always null
                // here; the MIME type forces HLS handling.
                LocalConfig localConfig = uri != null
                        ? new LocalConfig(uri, "application/x-mpegURL",
                                protectionBuilder.schemeId != null ? new ProtectionConfig(protectionBuilder) : null, null,
                                streamKeys, null, subtitles, null)
                        : null;
                MediaEntry mediaItem = new MediaEntry("", new ClipSettings(clipBuilder), localConfig,
                        new LiveSettings(-9223372036854775807L, -9223372036854775807L, -9223372036854775807L, -3.4028235E38F,
                                -3.4028235E38F), EntryMetadata.EMPTY, requestInfo);

                DelegatingPlayerListener listener = new DelegatingPlayerListener(playerListener, 0);
                exoPlayer.listeners.add(listener);
                // Play-when-ready is set before preparing so playback starts as soon as the stream
                // is ready.
                exoPlayer.setPlayWhenReady(true);
                exoPlayer.setMediaItem(mediaItem);
                exoPlayer.prepare();
                player = exoPlayer;
            } catch (Exception e) {
                Log.e("ExoPlayerHelper", "createExoPlayerForM3u8 => error", e);
                Toast.makeText(activity, "Error al reproducir .m3u8", 0).show();
            }

            // On failure player stays null and overwrites any previous player reference;
            // currentUrl is already updated, so the same URL will not be retried.
            activity.player = player;
        }
    }

    public M3u8RequestCallback(PlayerActivity activity) {
        this.activity = activity;
    }
}
