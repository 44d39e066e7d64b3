package com.zendenia.elmagoapps;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

@Keep
public class ConditionalHttpDataSourceFactory implements Q1.l_2 {
    private final Q1.w_2 httpFactoryWithHeaders;
    private final Q1.w_2 httpFactoryWithoutHeaders;

    /**
     * A User-Agent entry in the map becomes the agent string and is removed from the extra headers
     * so it is not sent twice; without one the agent defaults to ExoPlayer.
     */
    public ConditionalHttpDataSourceFactory(Map<String, String> map) {
        String userAgent = (map == null || !map.containsKey("User-Agent")) ? "ExoPlayer" : map.get("User-Agent");
        HashMap hashMap = new HashMap();
        if (map != null) {
            hashMap.putAll(map);
            hashMap.remove("User-Agent");
        }
        Q1.w_2 withHeaders = new Q1.w_2();
        withHeaders.k = userAgent;
        withHeaders.b(hashMap);
        this.httpFactoryWithHeaders = withHeaders;
        // Second factory carries no custom headers, only the default agent string.
        Q1.w_2 withoutHeaders = new Q1.w_2();
        withoutHeaders.k = "ExoPlayer";
        this.httpFactoryWithoutHeaders = withoutHeaders;
    }

    public static Q1.w_2 getHttpFactoryWithHeaders(ConditionalHttpDataSourceFactory factory) {
        return factory.httpFactoryWithHeaders;
    }

    public static Q1.w_2 getHttpFactoryWithoutHeaders(ConditionalHttpDataSourceFactory factory) {
        return factory.httpFactoryWithoutHeaders;
    }

    /**
     * Each data source gets this factory so it can choose between the two underlying factories per
     * request.
     */
    @Override
    public Q1.m_2 createDataSource() {
        return new ConditionalDataSource(this);
    }
}
