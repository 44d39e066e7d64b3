/*
 * Shows the channels of one category in a focusable grid, for both remote and touch use. onCreate
 * reads the category name from the intent and the JSON that PlaybackUtils holds in static fields.
 * It keeps only the named category's channels in categoryChannels, which backs the adapter, and
 * click positions index that same list. A WEBVIEW2 channel opens Player2 with its URL and headers,
 * and any other channel opens PlayerActivity with its global index. The grid uses five columns in
 * landscape and three otherwise, and it is resized on configuration changes.
 */
package com.zendenia.elmagoapps;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

@Keep
public class ChannelListActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Refilled in place by parseCategoryChannels, so the adapter built from it shares this same
     * list object.
     */
    private ArrayList<ChannelItem> categoryChannels = new ArrayList<>();

    private ArrayList<ChannelItem> globalChannels = new ArrayList<>();
    private RecyclerView recyclerViewChannels;
    private String categoryName;
    private ChannelAdapter channelAdapter;
    private String allCategoriesJson = null;

    /**
     * Five columns when the configuration reports landscape, three otherwise.
     */
    private int getSpanCountBasedOnOrientation() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 5 : 3;
    }

    private void onFavoriteClick(int position) {
        // A position outside the list, such as -1, is ignored instead of throwing
        // IndexOutOfBoundsException.
        if (position < 0 || position >= this.categoryChannels.size()) {
            return;
        }
        FavoritesManager.addFavorite(this, this.categoryChannels.get(position));
        Toast.makeText(this, "Canal agregado a favoritos", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the span count changes, re-read from the new configuration, so the adapter and its
        // data stay as they are.
        GridLayoutManager gridLayoutManager = (GridLayoutManager) this.recyclerViewChannels.getLayoutManager();
        if (gridLayoutManager != null) {
            gridLayoutManager.setSpanCount(getSpanCountBasedOnOrientation());
            gridLayoutManager.requestLayout();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_list);
        this.recyclerViewChannels = findViewById(R.id.recyclerViewChannels);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, getSpanCountBasedOnOrientation());
        this.recyclerViewChannels.setLayoutManager(gridLayoutManager);
        // The grid can take focus from a D-pad or keyboard but does not take focus in touch mode.
        this.recyclerViewChannels.setFocusable(true);
        this.recyclerViewChannels.setFocusableInTouchMode(false);
        Intent intent = getIntent();
        // Must be read before parseCategoryChannels, which filters by it. If the extra is missing
        // it stays null, and TextUtils.equals then matches only categories whose name is also
        // null.
        this.categoryName = intent.getStringExtra("categoryName");
        this.allCategoriesJson = PlaybackUtils.categoriesJson;
        parseGlobalChannels(PlaybackUtils.allChannelsJson);
        parseCategoryChannels(this.allCategoriesJson);
        // No held JSON, or no category of that name: nothing to show.
        if (this.categoryChannels.isEmpty()) {
            Toast.makeText(this, "Faltan datos de canales", Toast.LENGTH_SHORT).show();
            return;
        }
        this.channelAdapter = new ChannelAdapter(this.categoryChannels, this::onChannelClick, this::onFavoriteClick);
        this.recyclerViewChannels.setAdapter(this.channelAdapter);
    }

    private void onChannelClick(int position) {
        ChannelItem channelItem = this.categoryChannels.get(position);
        int globalIndex = channelItem.getGlobalIndex();
        // WEBVIEW2 channels go to Player2 with the URL and the headers turned back into JSON for
        // the extra; the return keeps the PlayerActivity branch from also running.
        if ("WEBVIEW2".equals(channelItem.getType())) {
            Intent intent = new Intent(this, Player2.class);
            intent.putExtra("webUrl", channelItem.getUrl());
            intent.putExtra("headers2", new Gson().toJson(channelItem.getHeaders2()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            Process.killProcess(Process.myPid());
            return;
        }
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("globalIndex", globalIndex);
        startActivity(intent);
    }

    private void parseGlobalChannels(String channelsJson) {
        if (channelsJson == null) {
            return;
        }
        Type listType = new TypeToken<ArrayList<ChannelItem>>() {
        }.getType();
        // A null result from Gson, as for the JSON text null, leaves the previous list unchanged.
        ArrayList<ChannelItem> channels = new Gson().fromJson(channelsJson, listType);
        if (channels != null) {
            this.globalChannels.clear();
            this.globalChannels.addAll(channels);
        }
    }

    private void parseCategoryChannels(String allCategoriesJson) {
        if (allCategoriesJson == null) {
            return;
        }
        Type listType = new TypeToken<ArrayList<CategoryItem>>() {
        }.getType();
        ArrayList<CategoryItem> categories = new Gson().fromJson(allCategoriesJson, listType);
        if (categories != null) {
            // The list is cleared only after a non-null parse. Every category whose name matches
            // adds its samples, so two categories with the same name are joined in list order.
            this.categoryChannels.clear();
            // The held JSON is the whole category list; only the named category's channels stay.
            for (CategoryItem category : categories) {
                if (android.text.TextUtils.equals(category.getName(), this.categoryName) && category.getSamples() != null) {
                    this.categoryChannels.addAll(category.getSamples());
                }
            }
        }
    }
}
