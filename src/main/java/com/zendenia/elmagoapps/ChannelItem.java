/*
 * Data model for one channel as Gson reads it from JSON and as the UI shows it: name, stream URL,
 * type, DRM license URI, icon URL and a numeric globalIndex. Four separate header maps are kept.
 * Each one starts null and is created by its first add call, so its getter returns null until a
 * header is added or a map is set. The setters store the map they are given, so later add calls
 * write into that same map.
 */
package com.zendenia.elmagoapps;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

@Keep
public class ChannelItem {
    /**
     * Stays 0 when neither the JSON nor setGlobalIndex supplies a value.
     */
    private int globalIndex;
    private String name;
    private String url;
    private String type;
    private String drm_license_uri;
    private String icono;
    private Map<String, String> headers;
    private Map<String, String> headers2;
    private Map<String, String> headersM3u8;
    private Map<String, String> headersUrl;
    public String getDrm_license_uri() {
        return drm_license_uri;
    }
    public ChannelItem() {
    }
    public ChannelItem(String name, String url, String type, String drm_license_uri, String icono) {
        this.name = name;
        this.url = url;
        this.type = type;
        this.drm_license_uri = drm_license_uri;
        this.icono = icono;
    }
    /**
     * The map is created on first use. A repeated key overwrites the earlier value, so
     * addHeader("k","a") followed by addHeader("k","b") keeps only "b".
     */
    public void addHeader(String key, String value) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put(key, value);
    }

    public void setDrm_license_uri(String drm_license_uri) {
        this.drm_license_uri = drm_license_uri;
    }
    public int getGlobalIndex() {
        return globalIndex;
    }

    public void setGlobalIndex(int globalIndex) {
        this.globalIndex = globalIndex;
    }
    public Map<String, String> getHeaders() {
        return headers;
    }
    public Map<String, String> getHeaders2() {
        return headers2;
    }

    public void addHeader2(String key, String value) {
        if (headers2 == null) {
            headers2 = new HashMap<>();
        }
        headers2.put(key, value);
    }
    /**
     * Replaces the map outright, even with null. After a null, the next addHeader starts a new
     * empty map.
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setHeaders2(Map<String, String> headers2) {
        this.headers2 = headers2;
    }

    public Map<String, String> getHeadersM3u8() {
        return headersM3u8;
    }
    public Map<String, String> getHeadersUrl() {
        return headersUrl;
    }
    public void addHeaderM3u8(String key, String value) {
        if (headersM3u8 == null) {
            headersM3u8 = new HashMap<>();
        }
        headersM3u8.put(key, value);
    }
    public void addHeaderUrl(String key, String value) {
        if (headersUrl == null) {
            headersUrl = new HashMap<>();
        }
        headersUrl.put(key, value);
    }

    public void setHeadersM3u8(Map<String, String> headersM3u8) {
        this.headersM3u8 = headersM3u8;
    }
    public void setHeadersUrl(Map<String, String> headersUrl) {
        this.headersUrl = headersUrl;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setIcono(String icono) {
        this.icono = icono;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcono() {
        return icono;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
