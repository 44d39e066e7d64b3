/*
 * Callback contract taking a page URL string and a WebView resource request.
 */
package com.zendenia.elmagoapps;

import android.webkit.WebResourceRequest;

public interface WebViewCallback {
    void onPageUrl(String url);
    void onResourceRequest(WebResourceRequest request);
}
