package com.zendenia.elmagoapps;

import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Mode 0 downloads JSON on the calling thread and must run off the main thread; other modes show
 * an error toast and must run on the UI thread.
 */
public final class JsonLoaderTask implements Runnable{
    public final int mode;
    public final EpisodeItemVertical activity;

    public final String jsonUrl;
    public JsonLoaderTask(EpisodeItemVertical activity, String jsonUrl, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.jsonUrl = jsonUrl;
    }
    @Override
    public final void run() {
        switch (mode) {
            case 0:
                HttpURLConnection connection = null;
                BufferedReader reader = null;
                String jsonResult = null;
                try {
                    URL url = new URL(jsonUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.connect();

                    InputStream stream = connection.getInputStream();
                    // The reader uses the platform default charset, not the response charset.
                    reader = new BufferedReader(new InputStreamReader(stream));
                    StringBuilder buffer = new StringBuilder();
                    String line;
                    // Lines are rejoined with "\n", so the original line endings are not
                    // preserved.
                    while ((line = reader.readLine()) != null) {
                        buffer.append(line).append("\n");
                    }
                    jsonResult = buffer.toString();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Disconnect and close both run on success and failure; close errors are
                    // ignored.
                    if (connection != null) connection.disconnect();
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                        }
                    }
                }

                if (jsonResult != null) {
                    // The raw text is cached before parsing, so malformed JSON is cached too.
                    PlaybackUtils.categoriesJson = jsonResult;
                    Type listType = new CategoryItemListToken(activity).getType();
                    ArrayList<CategoryItem> categories;
                    try {
                        categories = new Gson().fromJson(jsonResult, listType);
                    } catch (JsonParseException e) {
                        // A body that is not a category list shows the same error as a failed load.
                        activity.runOnUiThread(new JsonLoaderTask(activity, jsonUrl, 1));
                        break;
                    }
                    // A null parse result, such as from an empty body, leaves the UI untouched
                    // without an error message.
                    if (categories != null) {
                        activity.runOnUiThread(new UiUpdateRunnable(activity, categories, 1));
                    }
                } else {
                    activity.runOnUiThread(new JsonLoaderTask(activity, jsonUrl, 1));

                    // On failure a fallback load of ".json" is started once; the equality check
                    // stops it from retrying itself forever.
                    if (!jsonUrl.equals(".json")) {
                        new Thread(new JsonLoaderTask(activity, ".json", 0)).start();
                    }
                }
                break;
            default:
                Toast.makeText(activity, "Error al cargar datos JSON desde: " + jsonUrl, Toast.LENGTH_SHORT).show();

        }

    }
}
