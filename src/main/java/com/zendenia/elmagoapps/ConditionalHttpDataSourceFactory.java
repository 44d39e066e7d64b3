/*
 * Builds two HTTP data source factories from one header map and hands both to each
 * ConditionalDataSource it creates. One sends the map's User-Agent, or "ExoPlayer" when that key
 * is absent, plus every other entry as a default request property. The other sends only the
 * "ExoPlayer" user agent.
 */
package com.zendenia.elmagoapps;

import androidx.annotation.Keep;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.util.HashMap;
import java.util.Map;

@Keep
public class ConditionalHttpDataSourceFactory implements DataSource.Factory {
    private final DefaultHttpDataSource.Factory httpFactoryWithHeaders;
    private final DefaultHttpDataSource.Factory httpFactoryWithoutHeaders;

    public ConditionalHttpDataSourceFactory(Map<String, String> map) {
        // Example: {User-Agent: A, Referer: B} gives user agent A and extra headers {Referer: B};
        // a null map gives "ExoPlayer" and no extras.
        String userAgent = (map == null || !map.containsKey("User-Agent")) ? "ExoPlayer" : map.get("User-Agent");
        HashMap extraHeaders = new HashMap();
        if (map != null) {
            extraHeaders.putAll(map);
            extraHeaders.remove("User-Agent");
        }
        DefaultHttpDataSource.Factory withHeaders = new DefaultHttpDataSource.Factory();
        withHeaders.setUserAgent(userAgent);
        withHeaders.setDefaultRequestProperties(extraHeaders);
        this.httpFactoryWithHeaders = withHeaders;
        DefaultHttpDataSource.Factory withoutHeaders = new DefaultHttpDataSource.Factory();
        withoutHeaders.setUserAgent("ExoPlayer");
        this.httpFactoryWithoutHeaders = withoutHeaders;
    }

    public static DefaultHttpDataSource.Factory getHttpFactoryWithHeaders(ConditionalHttpDataSourceFactory factory) {
        return factory.httpFactoryWithHeaders;
    }

    public static DefaultHttpDataSource.Factory getHttpFactoryWithoutHeaders(ConditionalHttpDataSourceFactory factory) {
        return factory.httpFactoryWithoutHeaders;
    }

    @Override
    public DataSource createDataSource() {
        // A new ConditionalDataSource is made on each call, and it reaches the two factories
        // through the static getters above.
        return new ConditionalDataSource(this);
    }
}
