package com.zendenia.elmagoapps;

import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Two-mode WebView client: mode 0 reports to a Player2 target, any other mode to a HostCallback
 * target whose host field holds a WebViewCallback.
 */
public final class WebViewHookClient extends WebViewClient{
    public final int mode;
    public final Object target;
    public WebViewHookClient(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // Hooks are injected only after the page finishes, so requests fired during the initial
        // load reach fetch and XHR unpatched and only shouldInterceptRequest sees them.
        switch (mode) {
            case 0:
                super.onPageFinished(view, url);
                Log.d("Player2", "Página cargada en background: " + url);
                // Script JavaScript para sobreescribir fetch y XHR e interceptar m3u8
                String js = "(function(){\n" +
                        "  console.log('Inyectando hooks...');\n" +
                        "  if (window.fetch) {\n" +
                        "    const originalFetch = window.fetch;\n" +
                        "    window.fetch = function() {\n" +
                        "      let url = arguments[0];\n" +
                        "      if (typeof url === 'object' && url.url) {\n" +
                        "        url = url.url;\n" +
                        "      }\n" +
                        "      if (typeof url === 'string' && url.toLowerCase().includes('.m3u8')) {\n" +
                        "        console.log('M3U8 FOUND: ' + url);\n" +
                        "      }\n" +
                        "      return originalFetch.apply(this, arguments);\n" +
                        "    };\n" +
                        "  }\n" +
                        "  const origOpen = XMLHttpRequest.prototype.open;\n" +
                        "  XMLHttpRequest.prototype.open = function(method, url) {\n" +
                        "    if (url && url.toLowerCase().includes('.m3u8')) {\n" +
                        "      console.log('M3U8 FOUND: ' + url);\n" +
                        "    }\n" +
                        "    return origOpen.apply(this, arguments);\n" +
                        "  };\n" +
                        "})();";
                // The injected hooks only log "M3U8 FOUND: <url>" to the console; WebConsoleClient
                // must parse that exact prefix, so changing the text here breaks detection.
                view.evaluateJavascript(js, null);
                break;
            default:
                super.onPageFinished(view, url);
                String js2 = "(function(){\n" +
                        "  if(window.fetch){\n" +
                        "    const orig=window.fetch;\n" +
                        "    window.fetch=function(){\n" +
                        "      let url=arguments[0];\n" +
                        "      if(typeof url==='object'&&url.url) url=url.url;\n" +
                        "      if(typeof url==='string'&& url.toLowerCase().includes('.m3u8')){\n" +
                        "        console.log('M3U8 FOUND: '+url);\n" +
                        "      }\n" +
                        "      return orig.apply(this,arguments);\n" +
                        "    };\n" +
                        "  }\n" +
                        "  const origOpen=XMLHttpRequest.prototype.open;\n" +
                        "  XMLHttpRequest.prototype.open=function(m,u){\n" +
                        "    if(u&&u.toLowerCase().includes('.m3u8')){\n" +
                        "      console.log('M3U8 FOUND: '+u);\n" +
                        "    }\n" +
                        "    return origOpen.apply(this,arguments);\n" +
                        "  };\n" +
                        "})();";
                // Each onPageFinished injects again and wraps the previous wrapper, so after
                // several page loads one request can log the same URL more than once.
                view.evaluateJavascript(js2, null);
                // Ejecutar play interno de la página (video + botón)
                String playAll = "(function(){\n" +
                        "  var vids=document.getElementsByTagName('video');\n" +
                        "  for(let i=0;i<vids.length;i++){\n" +
                        "    vids[i].muted=true;\n" +
                        "    vids[i].play().then(()=>{vids[i].muted=false;}).catch(()=>{});\n" +
                        "  }\n" +
                        "  var btns=document.getElementsByClassName('playButton');\n" +
                        "  for(var j=0;j<btns.length;j++){btns[j].click();}\n" +
                        "})();";
                view.evaluateJavascript(playAll, null);
        }

    }
    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Mode 0 only: a page that fails to load shows Player2's error view with its retry button.
        if (mode == 0 && request.isForMainFrame()) {
            Player2 activity = (Player2) target;
            activity.loadingView.setVisibility(View.GONE);
            activity.errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // This runs on a WebView background thread, so any UI work must be posted to the main
        // thread as done below.
        switch (mode) {
            case 0:
                Player2 activity = (Player2) target;
                String url = request.getUrl().toString();
                // The match is a case-insensitive substring, so query strings or paths containing
                // ".m3u8" also trigger it; the request itself is never altered.
                if (url.toLowerCase().contains(".m3u8")) {
                    Log.d("Player2", "Interceptado m3u8: " + url);
                    activity.runOnUiThread(new UiUpdateRunnable(this, url, 7));
                }
                return super.shouldInterceptRequest(view, request);
            default:
                HostCallback callbackHolder = (HostCallback) target;
                WebViewCallback cb = (WebViewCallback) callbackHolder.host;
                // A null callback makes this mode a pass-through.
                if (cb != null) {
                    cb.onResourceRequest(request);
                }
                return super.shouldInterceptRequest(view, request);
        }

    }

}
