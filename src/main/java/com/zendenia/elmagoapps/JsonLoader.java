/*
 * Fetches the category list over HTTP and hands the result to MainActivity, using an action code
 * to choose between two jobs. Action 0 does blocking network I/O and posts its outcome to the UI
 * thread, so it must run off the main thread. A good list goes to UiUpdateRunnable, and empty or
 * malformed JSON goes to StartupTask. If the download fails, action 0 posts action 1 to show an
 * error toast and retries once with the fallback ".json".
 */
package com.zendenia.elmagoapps;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public final class JsonLoader implements Runnable {
    public final MainActivity activity;
    public final String url;
    public final int action;

    public JsonLoader(MainActivity mainActivity, String url, int action) {
        this.action = action;
        this.activity = mainActivity;
        this.url = url;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        String url = this.url;
        switch (this.action) {
            case 0:
                String json = null;
                HttpURLConnection httpURLConnection = null;
                BufferedReader bufferedReader = null;
                try {
                    httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
                    httpURLConnection.connect();
                    // The whole body is read line by line. readLine strips line endings, so each
                    // line gets a newline added back.
                    bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    while (true) {
                        String line = bufferedReader.readLine();
                        if (line == null) {
                            break;
                        } else {
                            sb.append(line).append("\n");
                        }
                    }
                    json = sb.toString();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                    if (bufferedReader != null) {
                        try { bufferedReader.close(); } catch (IOException e) { /* ignore */ }
                    }
                }
                if (json != null) {
                    Log.d("DEBUG_NOVA", "parseJson: Empezando a procesar el JSON.");
                    // The raw text is stored before parsing, so it is kept even when Gson then
                    // fails.
                    PlaybackUtils.categoriesJson = json;
                    // An anonymous TypeToken subclass keeps the generic element type, which a
                    // plain ArrayList.class would lose to erasure.
                    Type type = new TypeToken<ArrayList<CategoryItem>>() {
                    }.getType();
                    try {
                        ArrayList categories = (ArrayList) new Gson().fromJson(json, type);
                        // A null result and an empty list both count as no data and use
                        // StartupTask code 2, while a Gson exception uses code 3.
                        if (categories == null || categories.isEmpty()) {
                            Log.e("DEBUG_NOVA", "parseJson: El JSON se procesó pero resultó nulo o vacío.");
                            mainActivity.runOnUiThread(new StartupTask(mainActivity, 2));
                        } else {
                            Log.d("DEBUG_NOVA", "parseJson: JSON procesado con éxito. Se encontraron " + categories.size() + " categorías.");
                            mainActivity.runOnUiThread(new UiUpdateRunnable(mainActivity, categories, 2));
                        }
                    } catch (Exception e) {
                        Log.e("DEBUG_NOVA", "parseJson: Error fatal de GSON al procesar el JSON.", e);
                        mainActivity.runOnUiThread(new StartupTask(mainActivity, 3));
                    }
                } else {
                    Log.e("DEBUG_NOVA", "fetchJsonData: Error al cargar datos JSON desde: " + url);
                    mainActivity.runOnUiThread(new JsonLoader(mainActivity, url, 1));
                    // This check stops endless retries. Example: a failing remote URL posts one
                    // toast and starts one thread for ".json". If that fails too, a second toast
                    // appears and no further thread starts.
                    if (!url.equals(".json")) {
                        new Thread(new JsonLoader(mainActivity, ".json", 0)).start();
                    }
                }
                return;
            // A Toast must be shown on the UI thread, which is why action 0 posts this job through
            // runOnUiThread.
            default:
                mainActivity.getClass();
                Toast.makeText(mainActivity, "Error al cargar datos JSON desde: " + url, Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
