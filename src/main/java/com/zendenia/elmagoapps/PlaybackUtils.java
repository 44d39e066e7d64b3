package com.zendenia.elmagoapps;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Static JSON fields carry a selected item between screens; a writer must set them before starting
 * the reading activity.
 */
public abstract class PlaybackUtils {
    public static String channelsJson;
    public static String seriesJson;
    public static String categoryJson;
    public static String movieJson;

    /**
     * Entries are keyed by title, so two items with the same title overwrite each other's
     * progress.
     */
    public static void saveWatchProgress(f.l_2 activity, String title, long position, long duration, String url, String icono, String iconoHorizontal) {
        SharedPreferences.Editor editorEdit = activity.getSharedPreferences("WatchProgressPrefs", 0).edit();
        HashMap map = new HashMap();
        map.put("title", title);
        // Numbers are stored as strings because the whole map is serialized as one JSON string
        // value.
        map.put("position", String.valueOf(position));
        map.put("duration", String.valueOf(duration));
        // Null URLs and icons become empty strings so the stored JSON always has every key.
        map.put("url", url == null ? "" : url);
        map.put("icono", icono == null ? "" : icono);
        map.put("iconoHorizontal", iconoHorizontal == null ? "" : iconoHorizontal);
        editorEdit.putString(title, new Gson().toJson(map));
        editorEdit.apply();
    }

    public static Q0.i0_2 buildMediaItem(ChannelItem channel) {
        Q0.W_2 clippingBuilder = new Q0.W_2();
        Q0.Z_2 drmConfiguration = new Q0.Z_2();
        Uri uri = Uri.parse(channel.getUrl());
        // DRM is only configured when the type is CLEARKEY or WIDEVINE and a license URI is
        // present; otherwise playback uses no DRM config.
        if ("CLEARKEY".equalsIgnoreCase(channel.getType()) && !TextUtils.isEmpty(channel.getDrm_license_uri())) {
            Q0.Z_2 licenseBuilder = new Q0.Z_2(Q0.h_2.c);
            String drm_license_uri = channel.getDrm_license_uri();
            licenseBuilder.b = drm_license_uri == null ? null : Uri.parse(drm_license_uri);
            drmConfiguration = new Q0.a0_2(licenseBuilder).a();
        } else if ("WIDEVINE".equalsIgnoreCase(channel.getType()) && !TextUtils.isEmpty(channel.getDrm_license_uri())) {
            Q0.Z_2 licenseBuilder2 = new Q0.Z_2(Q0.h_2.d);
            String drm_license_uri2 = channel.getDrm_license_uri();
            licenseBuilder2.b = drm_license_uri2 == null ? null : Uri.parse(drm_license_uri2);
            drmConfiguration = new Q0.a0_2(licenseBuilder2).a();
        }
        R1.a_2.m(drmConfiguration.b == null || drmConfiguration.a != null);
        Q0.d0_2 localConfiguration = null;
        if (uri != null) {
            // The DRM config is attached only when it carries a scheme.
            localConfiguration = new Q0.d0_2(uri, null, drmConfiguration.a != null ? new Q0.a0_2(drmConfiguration) : null, null, Collections.emptyList(), null, v2.W_2.n, null);
        }
        return new Q0.i0_2("", new Q0.Y_2(clippingBuilder), localConfiguration, new Q0.c0_2(-9223372036854775807L, -9223372036854775807L, -9223372036854775807L, -3.4028235E38f, -3.4028235E38f), Q0.k0_2.R, Q0.e0_2.l);
    }

    public static Q0.I_2 buildPlayer(PlayerActivity context, ChannelItem channel) {
        A.p_2 dataSourceFactory;
        String url = channel.getUrl();
        String type = channel.getType();
        String USER_AGENT = "Mozilla/5.0";
        // DRM streams take the User-Agent out of the channel headers and send the rest as extra
        // headers; with no headers they send a fixed agent.
        if ("CLEARKEY".equalsIgnoreCase(type) || "WIDEVINE".equalsIgnoreCase(type)) {
            Q1.w_2 httpFactory = new Q1.w_2();
            Map<String, String> headers = channel.getHeaders();
            if (headers == null || headers.isEmpty()) {
                httpFactory.k = "ExoPlayer";
            } else {
                httpFactory.k = (String) H0.p_2.j(headers);
                Map<String, String> map2 = new HashMap<>(headers);
                map2.remove("User-Agent");
                httpFactory.b(map2);
            }
            dataSourceFactory = new A.p_2(context, httpFactory);
        } else if (TextUtils.isEmpty(url) || !url.toLowerCase().endsWith(".m3u8")) {
            Q1.w_2 httpFactory2 = new Q1.w_2();
            httpFactory2.k = "ExoPlayer";
            dataSourceFactory = new A.p_2(context, httpFactory2);
        } else {
            Map<String, String> headers2 = new HashMap<>();
            // HLS streams prefer m3u8-specific headers, fall back to general headers, and always
            // end up with a User-Agent.
            if (channel.getHeadersM3u8() != null && !channel.getHeadersM3u8().isEmpty()) {
                headers2.putAll(channel.getHeadersM3u8());
            } else if (channel.getHeaders() != null) {
                headers2.putAll(channel.getHeaders());
            }
            if (!headers2.containsKey("User-Agent")) {
                headers2.put("User-Agent", USER_AGENT);
            }
            ConditionalHttpDataSourceFactory factory = new ConditionalHttpDataSourceFactory(headers2);
            dataSourceFactory = new A.p_2(context, factory);
        }

        Q0.s_2 playerBuilder = new Q0.s_2(context);
        t1.l_2 mediaSourceFactory = new t1.l_2(dataSourceFactory);
        R1.a_2.m(!playerBuilder.s);
        playerBuilder.d = new Q0.q_2(mediaSourceFactory, 1);

        // Validate the buffer durations before building the load control
        Q0.j_2.a(1000, 0, "bufferForPlaybackMs", "0");
        Q0.j_2.a(1000, 0, "bufferForPlaybackAfterRebufferMs", "0");
        Q0.j_2.a(32000, 1000, "minBufferMs", "bufferForPlaybackMs");
        Q0.j_2.a(32000, 1000, "minBufferMs", "bufferForPlaybackAfterRebufferMs");
        Q0.j_2.a(64000, 32000, "maxBufferMs", "minBufferMs");
        // Buffer 32 to 64 seconds, start or resume playback after 1 second buffered.
        Q0.j_2 staticLoadControl = new Q0.j_2(new Q1.r_2(), 32000, 64000, 1000, 1000, true);
        R1.a_2.m(!playerBuilder.s);
        playerBuilder.f = new Q0.q_2(staticLoadControl, 0);

        return playerBuilder.a();
    }

    /**
     * Returns title to raw JSON string; a non-string value in these prefs would throw
     * ClassCastException.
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

    public static ArrayList parseMovieCategories(String json) {
        // Null, empty or malformed JSON all yield an empty list, never null.
        if (TextUtils.isEmpty(json)) return new ArrayList<>();
        try {
            Type type = new UtilsJson$2().getType();
            Gson gson = new Gson();
            ArrayList categories = (ArrayList) gson.fromJson(json, type);
            return categories != null ? categories : new ArrayList<>();
        } catch (Exception e) {
            Log.e("UtilsJson", "parseCategories error", e);
            return new ArrayList<>();
        }
    }

    public static ArrayList parseChannels(String str) {
        if (TextUtils.isEmpty(str)) return new ArrayList();
        try {
            Type type = new UtilsJson$1().getType();
            Gson gson = new Gson();
            ArrayList channels = (ArrayList) gson.fromJson(str, type);
            return channels != null ? channels : new ArrayList();
        } catch (Exception e) {
            Log.e("UtilsJson", "parseChannels error", e);
            return new ArrayList();
        }
    }

}
