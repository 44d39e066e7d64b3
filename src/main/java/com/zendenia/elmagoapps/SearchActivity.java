/*
 * Runs a search screen with two grids: an on-screen keyboard of eight columns and a results grid
 * of five columns. Above them sits a background image that loadPoster fills from a URL or clears
 * to black. onCreate builds the key list, wires several SearchActivityRef instances as callbacks,
 * starts SearchLoadTask mode 1 on a new thread, and posts mode 0 to the keyboard list for the main
 * thread. downloadText is a blocking HTTP fetch that returns the body as text, or null on I/O
 * failure. Android forbids network calls on the main thread, so it has to be called from a
 * background thread.
 */
package com.zendenia.elmagoapps;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class SearchActivity extends androidx.appcompat.app.AppCompatActivity {

    public final ArrayList<SearchItem> pendingItems = new ArrayList<>();
    /**
     * results is the backing list handed to SearchResultsAdapter, so its contents are what the
     * results grid shows.
     */
    public final ArrayList<SearchItem> results = new ArrayList<>();
    public String query = "";
    public int pageSize = 20;

    public RecyclerView alphabetRecycler, resultsRecycler;
    public SearchResultsAdapter resultsAdapter;
    public View emptyView;
    public TextView statusText;
    public ImageView backgroundImage;

    /**
     * A null or empty URL shows plain black instead of loading. Otherwise Glide loads with no
     * crossfade and caches both the source and the transformed image on disk.
     */
    public static void loadPoster(SearchActivity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            activity.backgroundImage.setImageResource(android.R.color.black);
        } else {
            com.bumptech.glide.Glide.with(activity).load(url)
                    .dontAnimate()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(activity.backgroundImage);
        }
    }

    /**
     * Each line read gets a trailing newline, so CRLF line endings come back as LF and a non-empty
     * body always ends in a newline. It returns null on any IOException, including an HTTP error
     * status, which makes getInputStream throw. The bytes are decoded with the platform default
     * charset.
     */
    public static String downloadText(String address) {
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        try {
            URL url = new URL(address);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            InputStream stream = connection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(stream));
            StringBuilder buffer = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line).append("\n");
            }
            return buffer.toString();
        } catch (IOException e) {
            Log.e("SearchActivity", "Error loadJson: " + e.getMessage());
            return null;
        } finally {
            // Both cleanups run on success and on failure; the connection is disconnected before
            // the reader is closed.
            if (connection != null) {
                connection.disconnect();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);

        if (getSupportActionBar() != null) getSupportActionBar().hide();

        backgroundImage = findViewById(R.id.image_view);
        statusText = findViewById(R.id.mov_status_txt);
        emptyView = findViewById(R.id.empty_image);
        alphabetRecycler = findViewById(R.id.search_recycler_view_2);
        resultsRecycler = findViewById(R.id.results_list_recycler_view);
        // Clipping is turned off so result cells can draw outside their own bounds and into the
        // list's padding.
        GridLayoutManager resultsLayoutManager = new GridLayoutManager(this, 5);
        resultsRecycler.setLayoutManager(resultsLayoutManager);
        resultsRecycler.setClipToPadding(false);
        resultsRecycler.setClipChildren(false);

        // SearchActivityRef decides the order in which the children are drawn, which settles which
        // cell paints on top where cells overlap.
        resultsRecycler.setChildDrawingOrderCallback(new SearchActivityRef(this));

        // Separate SearchActivityRef instances, all bound to this activity, act as the item
        // callback and the adapter listener.
        resultsAdapter = new SearchResultsAdapter(this, results, new SearchActivityRef(this));
        resultsAdapter.adapterListener = new SearchActivityRef(this);
        resultsRecycler.setAdapter(resultsAdapter);

        // Adapter de teclado
        GridLayoutManager alphabetLayoutManager = new GridLayoutManager(this, 8);
        alphabetRecycler.setLayoutManager(alphabetLayoutManager);

        // Keys run '0' to '9', 'A' to 'Z', then space, '<<' and 'OK', which makes 39 keys. With
        // eight columns that gives four full rows of 32 keys and a fifth row of 7.
        ArrayList<String> keys = new ArrayList<>();
        for (int i = 0; i <= 9; i++) keys.add(String.valueOf(i));
        for (char c = 'A'; c <= 'Z'; c++) keys.add(String.valueOf(c));
        keys.add(" ");
        keys.add("<<");
        keys.add("OK");

        SearchActivityRef keyListener = new SearchActivityRef(this);
        MovieAdapter keyboardAdapter = new MovieAdapter(keys, keyListener, 3);
        alphabetRecycler.setAdapter(keyboardAdapter);

        // The two tasks run on different threads, with mode 1 on a new background thread and mode
        // 0 on the main thread after onCreate returns. Nothing here orders them against each
        // other.
        new Thread(new SearchLoadTask(this,1)).start();

        alphabetRecycler.post(new SearchLoadTask(this,0));
    }

}
