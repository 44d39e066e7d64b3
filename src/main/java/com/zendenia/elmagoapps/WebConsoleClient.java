package com.zendenia.elmagoapps;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WebConsoleClient extends WebChromeClient {
    public final int mode;
    public final Object target;
    public WebConsoleClient(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }
    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Mode 0 consumes every console message by returning true; other modes defer to the
        // default handling.
        switch (mode) {
            case 0:
                String msg = consoleMessage.message();
                Log.d("Player2", "Consola WebView: " + msg);

                if (msg.contains("M3U8 FOUND:")) {
                    Player2 activity = (Player2) target;
                    // Intenta extraer URL m3u8 del mensaje
                    final Pattern LOG_M3U8_PATTERN = Pattern.compile("M3U8 FOUND:? (https?://[^\\s]+\\.m3u8[^\\s]*)");
                    Matcher logMatcher = LOG_M3U8_PATTERN.matcher(msg);
                    final String foundUrl = logMatcher.find() ? logMatcher.group(1) : null;
                    if (foundUrl != null) {
                        // Only a new URL triggers the task, so repeated logs of the same stream do
                        // not restart playback.
                        if (activity.streamUrl == null || !activity.streamUrl.equals(foundUrl)) {
                            activity.streamUrl = foundUrl;
                            activity.runOnUiThread(new DataLoaderTask(this, 8));
                        }
                    }
                }
                return true;
            default:
                String message = consoleMessage.message();
                // Unlike mode 0, this needs the prefix at the very start and takes everything
                // after it, without checking it is a URL.
                if (message.startsWith("M3U8 FOUND:")) {
                    // Extraer URL del mensaje
                    String url = message.substring("M3U8 FOUND:".length()).trim();
                    // Intentar usar el callback si existe
                    HostCallback callbackHolder = (HostCallback) target;
                    WebViewCallback cb = (WebViewCallback) callbackHolder.host;
                    if (cb != null) {
                        cb.onPageUrl(url);
                    }
                }
                return super.onConsoleMessage(consoleMessage);
        }
    }
}
