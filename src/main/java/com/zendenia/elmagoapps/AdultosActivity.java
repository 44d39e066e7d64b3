/*
 * Screen that downloads a JSON array of categories on a background thread, flattens the channels
 * of every category into one list, and shows them in a three-column grid. A tap on a card opens
 * AdultPlayerActivity with that channel's name, URL and icon. The download and the parsing run off
 * the main thread, and each resulting UI change (filling the list, installing the adapter, a
 * toast) is posted back with runOnUiThread. The public static methods forward to the private
 * instance methods of the activity passed to them.
 */
package com.zendenia.elmagoapps;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

@Keep
public class AdultosActivity extends AppCompatActivity {
    private RecyclerView recyclerViewAdults;
    private ChannelAdapter channelAdapter;
    /**
     * Changed only on the UI thread. The adapter is given this same list object, so a tapped index
     * points straight into it.
     */
    private final ArrayList<ChannelItem> adultChannels = new ArrayList<>();
    private static final String ADULT_JSON_URL = "https://raw.githubusercontent.com/sample-user/cijefcji/refs/heads/main/adultos.json";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adultos);
        recyclerViewAdults = findViewById(R.id.recyclerViewAdults);
        recyclerViewAdults.setLayoutManager(new GridLayoutManager(this, 3));
        loadAdultJson();
    }

    private void loadAdultJson() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = loadJsonFromUrl(ADULT_JSON_URL);
                if (json != null) {
                    parseAdultJson(json);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() { showLoadError(); } });}}}).start(); }

    /**
     * Reads the whole response body line by line and rejoins the lines with "\n", so a body of "["
     * and "]" on two lines comes back as "[\n]\n". Any exception returns null, including an HTTP
     * error status that makes getInputStream throw, and that null leads to the load-error toast.
     */
    private String loadJsonFromUrl(String urlString) {
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();
            InputStream stream = connection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(stream));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs after both success and failure. An exception from close is swallowed, so it
            // cannot replace the value already being returned.
            if (connection != null) connection.disconnect();
            try { if (reader != null) reader.close(); } catch (Exception ignored) {}
        }
    }

    private void parseAdultJson(String json) {
        try {
            Type type = new TypeToken<ArrayList<CategoryItem>>() {}.getType();
            ArrayList<CategoryItem> categories = new Gson().fromJson(json, type);
            // A JSON null or an empty array leads to the no-channels toast. For example, two
            // categories with 3 and 2 samples give a five-item list, and a category with no
            // samples contributes nothing.
            if (categories != null && !categories.isEmpty()) {
                ArrayList<ChannelItem> allChannels = new ArrayList<>();
                for (CategoryItem category : categories) {
                    if (category.getSamples() != null) allChannels.addAll(category.getSamples());
                }
                // allChannels is built completely before it is posted, and this thread does not
                // touch it afterwards.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateAdultChannels(allChannels); }});
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showNoChannelsError(); }});}
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refills the existing field list instead of replacing it, then installs a new adapter over
     * that list on every call.
     */
    private void updateAdultChannels(ArrayList<ChannelItem> channels) {
        adultChannels.clear();
        adultChannels.addAll(channels);
        setupAdapter();
    }

    private void setupAdapter() {
        channelAdapter = new ChannelAdapter(adultChannels, new IndexCallback2() {
            @Override
            public void onIndex(int index) {
                openChannelPlayer(index); }});
        recyclerViewAdults.setAdapter(channelAdapter);
    }

    private void openChannelPlayer(int position) {
        // position must be a valid index into adultChannels. An out-of-range value throws
        // IndexOutOfBoundsException.
        ChannelItem selectedChannel = adultChannels.get(position);
        Intent intent = new Intent(this, AdultPlayerActivity.class);
        // These extra keys must match the ones AdultPlayerActivity reads: channelName, channelUrl
        // and channelIcon.
        intent.putExtra("channelName", selectedChannel.getName());
        intent.putExtra("channelUrl", selectedChannel.getUrl());
        intent.putExtra("channelIcon", selectedChannel.getIcono());
        startActivity(intent);
    }

    public static void onAdultItemRealClick(AdultosActivity activity, int position) {
        activity.openChannelPlayer(position);
    }

    public static void applyParsedChannels(AdultosActivity activity, ArrayList<ChannelItem> channels) {
        activity.updateAdultChannels(channels);
    }

    public static void showLoadError(AdultosActivity activity) {
        activity.showLoadError();
    }

    public static void showNoChannelsError(AdultosActivity activity) {
        activity.showNoChannelsError();
    }

    public static void focusChannelGrid(AdultosActivity activity) {
        activity.recyclerViewAdults.requestFocus();
    }

    private void showLoadError() {
        Toast.makeText(this, "Error cargando JSON de adultos.", Toast.LENGTH_SHORT).show();
    }

    private void showNoChannelsError() {
        Toast.makeText(this, "No se encontraron canales en el JSON de adultos", Toast.LENGTH_SHORT).show();
    }
}
