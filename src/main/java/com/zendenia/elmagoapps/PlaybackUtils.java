/*
 * Static helpers for playback and stored data. They save and read watch progress in the
 * WatchProgressPrefs SharedPreferences file and turn a ChannelItem into a MediaItem with optional
 * ClearKey or Widevine DRM. They also build an ExoPlayer whose HTTP source carries the channel's
 * headers, and parse category and channel lists from JSON. The static JSON string fields hold data
 * handed between screens, as MovieOpenHandler does with movieJson. Progress entries are keyed by
 * title, each one a Gson-encoded map of strings.
 */
package com.zendenia.elmagoapps;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class PlaybackUtils {
    /**
     * These fields are null until assigned, and each assignment replaces the earlier value for
     * every reader.
     */
    public static String categoriesJson;
    public static String allChannelsJson;
    public static String selectedSeriesJson;
    public static String movieJson;

    /**
     * Keyed by title, so saving the same title again overwrites the earlier entry. Position and
     * duration are stored as decimal strings, for example 90000 becomes "90000", and null URL or
     * icons are stored as "".
     */
    public static void saveWatchProgress(AppCompatActivity activity, String title, long position, long duration, String url, String icono, String iconoHorizontal) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("WatchProgressPrefs", Context.MODE_PRIVATE).edit();
        HashMap map = new HashMap();
        map.put("title", title);
        map.put("position", String.valueOf(position));
        map.put("duration", String.valueOf(duration));
        map.put("url", url == null ? "" : url);
        map.put("icono", icono == null ? "" : icono);
        map.put("iconoHorizontal", iconoHorizontal == null ? "" : iconoHorizontal);
        editor.putString(title, new Gson().toJson(map));
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    public static MediaItem buildMediaItem(ChannelItem channel) {
        MediaItem.Builder mediaItemBuilder = new MediaItem.Builder();
        MediaItem.DrmConfiguration drmConfiguration = null;
        Uri uri = Uri.parse(channel.getUrl());
        // DRM is attached only when the type is CLEARKEY or WIDEVINE, ignoring case, and the
        // license URI is non-empty. For example, "widevine" with an empty license URI gives a
        // plain item with a null DRM configuration.
        if ("CLEARKEY".equalsIgnoreCase(channel.getType()) && !TextUtils.isEmpty(channel.getDrm_license_uri())) {
            MediaItem.DrmConfiguration.Builder licenseBuilder = new MediaItem.DrmConfiguration.Builder(C.CLEARKEY_UUID);
            String licenseUri = channel.getDrm_license_uri();
            licenseBuilder.setLicenseUri(licenseUri == null ? null : Uri.parse(licenseUri));
            drmConfiguration = licenseBuilder.build();
        } else if ("WIDEVINE".equalsIgnoreCase(channel.getType()) && !TextUtils.isEmpty(channel.getDrm_license_uri())) {
            MediaItem.DrmConfiguration.Builder licenseBuilder = new MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID);
            String licenseUri = channel.getDrm_license_uri();
            licenseBuilder.setLicenseUri(licenseUri == null ? null : Uri.parse(licenseUri));
            drmConfiguration = licenseBuilder.build();
        }
        return mediaItemBuilder.setUri(uri).setDrmConfiguration(drmConfiguration).build();
    }

    public static ExoPlayer buildPlayer(PlayerActivity context, ChannelItem channel) {
        DefaultDataSource.Factory dataSourceFactory;
        String url = channel.getUrl();
        String type = channel.getType();
        String USER_AGENT = "Mozilla/5.0";
        // DRM channels take the User-Agent entry of headers as the user agent and send the
        // remaining entries as default request properties. With no headers, the agent is just
        // "ExoPlayer".
        if ("CLEARKEY".equalsIgnoreCase(type) || "WIDEVINE".equalsIgnoreCase(type)) {
            DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory();
            Map<String, String> headers = channel.getHeaders();
            if (headers == null || headers.isEmpty()) {
                httpFactory.setUserAgent("ExoPlayer");
            } else {
                httpFactory.setUserAgent(headers.get("User-Agent"));
                // Copying the map first keeps the removal of User-Agent from changing the
                // channel's own headers.
                Map<String, String> requestHeaders = new HashMap<>(headers);
                requestHeaders.remove("User-Agent");
                httpFactory.setDefaultRequestProperties(requestHeaders);
            }
            dataSourceFactory = new DefaultDataSource.Factory(context, httpFactory);
        } else if (TextUtils.isEmpty(url) || !url.toLowerCase().endsWith(".m3u8")) {
            DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory();
            httpFactory.setUserAgent("ExoPlayer");
            dataSourceFactory = new DefaultDataSource.Factory(context, httpFactory);
        } else {
            Map<String, String> hlsHeaders = new HashMap<>();
            // Non-empty headersM3u8 take precedence over headers, and the two are never merged.
            // Mozilla/5.0 is added only when neither supplied a User-Agent.
            if (channel.getHeadersM3u8() != null && !channel.getHeadersM3u8().isEmpty()) {
                hlsHeaders.putAll(channel.getHeadersM3u8());
            } else if (channel.getHeaders() != null) {
                hlsHeaders.putAll(channel.getHeaders());
            }
            if (!hlsHeaders.containsKey("User-Agent")) {
                hlsHeaders.put("User-Agent", USER_AGENT);
            }
            ConditionalHttpDataSourceFactory factory = new ConditionalHttpDataSourceFactory(hlsHeaders);
            dataSourceFactory = new DefaultDataSource.Factory(context, factory);
        }

        ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(context);
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory);
        playerBuilder.setMediaSourceFactory(mediaSourceFactory);

        // Buffers at least 32 s and at most 64 s, and needs 1 s of media to start and 1 s to
        // resume after a rebuffer. Time thresholds take priority over the byte-size target.
        DefaultLoadControl staticLoadControl = new DefaultLoadControl.Builder().setBufferDurationsMs(32000, 64000, 1000, 1000).setPrioritizeTimeOverSizeThresholds(true).build();
        playerBuilder.setLoadControl(staticLoadControl);

        return playerBuilder.build();
    }

    /**
     * Returns title-to-JSON strings straight from the prefs file. Each value is cast to String, so
     * a non-string entry in that file would throw ClassCastException.
     */
    public static HashMap loadWatchProgress(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("WatchProgressPrefs", Context.MODE_PRIVATE);
        Map<String, ?> all = prefs.getAll();
        HashMap map = new HashMap();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            map.put(entry.getKey(), (String) entry.getValue());
        }
        return map;
    }

    public static ArrayList parseCategories(String json) {
        // Null or empty input yields an empty list, and a parse error is logged and also yields
        // one, so callers always receive a non-null list.
        if (TextUtils.isEmpty(json)) return new ArrayList<>();
        try {
            Type type = new CategoryItemListType().getType();
            Gson gson = new Gson();
            ArrayList categories = (ArrayList) gson.fromJson(json, type);
            // Gson returns null for input such as the JSON literal null, which is turned into an
            // empty list here.
            return categories != null ? categories : new ArrayList<>();
        } catch (Exception e) {
            Log.e("UtilsJson", "parseCategories error", e);
            return new ArrayList<>();
        }
    }

    public static ArrayList parseChannels(String json) {
        // Same contract as parseCategories: null, empty, unparsable or null-literal input gives an
        // empty, non-null list.
        if (TextUtils.isEmpty(json)) return new ArrayList();
        try {
            Type type = new ChannelItemListType().getType();
            Gson gson = new Gson();
            ArrayList channels = (ArrayList) gson.fromJson(json, type);
            return channels != null ? channels : new ArrayList();
        } catch (Exception e) {
            Log.e("UtilsJson", "parseChannels error", e);
            return new ArrayList();
        }
    }

}
