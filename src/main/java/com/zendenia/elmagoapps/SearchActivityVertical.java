/*
 * Runs a text-driven search screen: an input field feeds SearchTextWatcher and KeyEventRouter in
 * mode 4, and results appear in a three-column grid. The grid's MovieAdapter, in mode 2 with a
 * MultiCallbackListener in mode 9, reads filteredItems directly, while allItems is a separate
 * list. ContentLoaderTask mode 0 starts on a background thread when the screen is created.
 * downloadText is a blocking HTTP fetch that returns the body text, or null on any IOException.
 */
package com.zendenia.elmagoapps;

import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class SearchActivityVertical extends androidx.appcompat.app.AppCompatActivity {

    public RecyclerView resultsRecycler;
    public MovieAdapter resultsAdapter;
    public final ArrayList<SearchItem> allItems = new ArrayList<>();
    /**
     * filteredItems is the adapter's backing list, so the grid shows whatever it holds; it is
     * final so the adapter's reference always stays valid.
     */
    public final ArrayList<SearchItem> filteredItems = new ArrayList<>();

    public EditText searchInput;

    /**
     * Lines are rejoined with a newline each and decoded in the default charset. An HTTP error
     * status throws from getInputStream and returns null.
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
            Log.e("SearchActivityVertical", "Error loadJson: " + e.getMessage());
            return null;
        } finally {
            // The cleanups run whether reading succeeded or failed.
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
        setContentView(R.layout.search_activity2);

        if (getSupportActionBar() != null) getSupportActionBar().hide();

        searchInput = findViewById(R.id.search_field);
        resultsRecycler = findViewById(R.id.rv);

        // Every edit of the text goes to SearchTextWatcher, while hardware and remote keys on the
        // field go to the router.
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.setOnKeyListener(new KeyEventRouter(this,4));

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        resultsRecycler.setLayoutManager(gridLayoutManager);

        resultsAdapter = new MovieAdapter(filteredItems, new MultiCallbackListener(this,9), 2);
        resultsRecycler.setAdapter(resultsAdapter);

        // Loading starts off the main thread, since the network fetch would throw on the main
        // thread.
        new Thread(new ContentLoaderTask(this, 0)).start();
    }

}
