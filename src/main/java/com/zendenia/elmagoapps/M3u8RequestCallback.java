/*
 * Watches a web view's requests and page addresses to play HLS streams in the player screen.
 * onResourceRequest saves the headers of the latest .m3u8 request into the activity's
 * capturedHeaders map, and onPageUrl later builds a fresh ExoPlayer whose requests carry those
 * headers, or the channel's own, plus web view cookies and a fallback User-Agent. Both methods
 * change shared activity state (capturedHeaders, currentUrl, player), so the capture must happen
 * before the page address arrives for its headers to apply.
 */
package com.zendenia.elmagoapps;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.widget.Toast;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.util.MimeTypes;

import java.util.HashMap;
import java.util.Map;

class M3u8RequestCallback implements WebViewCallback {
    final PlayerActivity activity;

    @Override
    public void onResourceRequest(WebResourceRequest request) {
        Uri url = request.getUrl();
        // Matching uses the lowercased URL, so .M3U8 matches too, and the extension may appear
        // anywhere in the address, query included.
        String urlString = url.toString().toLowerCase();

        if (urlString.contains(".m3u8")) {
            Map<String, String> headers = request.getRequestHeaders();
            if (headers != null) {
                // Clearing first means the map holds only the last matching request's headers,
                // never a merge of several.
                this.activity.capturedHeaders.clear();
                this.activity.capturedHeaders.putAll(headers);
            }
        }

    }

    @Override
    public void onPageUrl(String url) {
        PlayerActivity activity = this.activity;
        // An empty URL, or one equal to currentUrl ignoring case, is ignored, so repeated reports
        // of the same page build no second player.
        if (!TextUtils.isEmpty(url) && !url.equalsIgnoreCase(activity.currentUrl)) {
            activity.currentUrl = url;
            ChannelItem channel = activity.currentChannel;
            HashMap headers = activity.capturedHeaders;
            HashMap finalHeaders = new HashMap();

            // Channel-specific headers win over the ones captured from the web view
            if (channel.getHeadersM3u8() != null && !channel.getHeadersM3u8().isEmpty()) {
                // Non-empty channel headers replace the captured set entirely rather than merging
                // key by key.
                finalHeaders.putAll(channel.getHeadersM3u8());
            } else {
                finalHeaders.putAll(headers);
            }

            String cookie = CookieManager.getInstance().getCookie(url);
            if (!TextUtils.isEmpty(cookie)) {
                if (finalHeaders.containsKey("Cookie")) {
                    // Web view cookies are appended to an existing Cookie header: a channel Cookie
                    // a=1 plus stored b=2 gives a=1; b=2.
                    finalHeaders.put("Cookie", (String) finalHeaders.get("Cookie") + "; " + cookie);
                } else {
                    finalHeaders.put("Cookie", cookie);
                }
            }

            // HashMap keys are case-sensitive, so a lowercase user-agent key does not stop this
            // default from being added.
            if (!finalHeaders.containsKey("User-Agent")) {
                finalHeaders.put("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/132.0.0.0 Safari/537.36");
            }

            Player.Listener playerListener = activity.playerListener;
            PlayerView playerView = activity.playerView;
            ExoPlayer player = null;
            // The player built for an earlier page address is released before it is replaced.
            if (activity.player != null) activity.player.release();

            try {
                ConditionalHttpDataSourceFactory httpFactory = new ConditionalHttpDataSourceFactory(finalHeaders);
                // The merged headers go to the HTTP factory that DefaultDataSource uses for
                // network URIs.
                DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(activity, httpFactory);
                ExoPlayer.Builder builder = new ExoPlayer.Builder(activity);
                DefaultMediaSourceFactory sourceFactory = new DefaultMediaSourceFactory(dataSourceFactory);
                builder.setMediaSourceFactory(sourceFactory);
                ExoPlayer exoPlayer = builder.build();
                // The true flag lets ExoPlayer manage audio focus for this movie-type media
                // playback.
                exoPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).setUsage(C.USAGE_MEDIA).build(), true);
                playerView.setPlayer(exoPlayer);

                Uri uri = Uri.parse(url);
                // No DRM config is set; the MIME type forces HLS handling.
                MediaItem mediaItem = new MediaItem.Builder().setUri(uri).setMimeType(MimeTypes.APPLICATION_M3U8).build();

                DelegatingPlayerListener listener = new DelegatingPlayerListener(playerListener, 0);
                exoPlayer.addListener(listener);
                // Play-when-ready is set before prepare, so playback starts as soon as enough data
                // is buffered.
                exoPlayer.setPlayWhenReady(true);
                exoPlayer.setMediaItem(mediaItem);
                exoPlayer.prepare();
                player = exoPlayer;
            } catch (Exception e) {
                Log.e("ExoPlayerHelper", "createExoPlayerForM3u8 => error", e);
                // Nothing will play, so the loading state ends here.
                activity.chargeIconHandler.removeCallbacks(activity.hideChargeIconRunnable);
                activity.chargeIconHandler.post(activity.hideChargeIconRunnable);
                Toast.makeText(activity, "Error al reproducir .m3u8", Toast.LENGTH_SHORT).show();
            }

            // On failure player stays null in place of the released one; currentUrl is already
            // updated, so the same URL will not be retried.
            activity.player = player;
        }
    }

    public M3u8RequestCallback(PlayerActivity activity) {
        this.activity = activity;
    }
}
