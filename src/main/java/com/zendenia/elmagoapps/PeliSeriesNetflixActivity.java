/*
 * Shows a TV-style catalogue screen with a collapsible left menu, a hero banner and horizontal
 * poster rows built from a remote JSON list of categories. onCreate binds the views and wires the
 * menu listeners, then starts a worker thread that downloads the JSON, parses it with Gson and
 * posts the result to the UI thread. On the UI thread, showCategories refills categoryList and
 * allMoviesMap before buildUI inflates the rows. Saved watch progress becomes a leading row, and
 * its items borrow details from the map by name. isMenuExpanded and lastFocusedPoster are shared
 * by the D-pad and back handling and by the static entry points that let other classes reach this
 * private state.
 */
package com.zendenia.elmagoapps;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import androidx.appcompat.app.AppCompatActivity;
import com.bumptech.glide.Glide;

/**
 * It contains hero section,UI cards etc
 */

@Keep
public class PeliSeriesNetflixActivity extends AppCompatActivity {

    /**
     * Source of the category list, read with a default GET request by both loadJsonData and
     * fetchJsonData.
     */
    private static final String JSON_URL =
            "https://media-panel.example/edit/as1d9a819/pelis.json";

    /**
     * layoutLeftMenu is the container whose width setMenuExpanded toggles, and layoutAllCategories
     * receives one inflated row per category on each buildUI.
     */
    private LinearLayout layoutLeftMenu, layoutMenuOpcion1, layoutMenuOpcion2,
            layoutMenuOpcion3, layoutMenuOpcion4, layoutMainContainer,
            layoutAllCategories;

    /**
     * Each option label is the R.id.textMenu child of its option layout and is hidden while the
     * menu is collapsed; the hero text views are rewritten by updateHero.
     */
    private TextView textOpcion1, textOpcion2, textOpcion3, textOpcion4, textHeroInfo,
            textHeroSinopsis;
    private ImageView imageHeroBackground, imageHeroIconPng;

    private View viewHeroGradient;
    private ScrollView scrollCategories;

    /**
     * Becomes true only through expandMenu; back, escape and D-pad right set it false again.
     */
    private boolean isMenuExpanded = false;

    /**
     * Replaced on every load by showCategories; buildUI may then insert the continue-watching row
     * at index 0.
     */
    private ArrayList<MovieCategoryItem> categoryList = new ArrayList<>();
    /**
     * Keyed by movie name, so when two categories hold the same name the later entry wins.
     */
    private final Map<String, MovieItem> allMoviesMap = new HashMap<>();

    /**
     * Set from outside through setLastFocusedPoster and used as the focus target when the menu
     * closes; while null, focus falls back to layoutMainContainer.
     */
    private View lastFocusedPoster;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: initViews must bind the views before setupMenuListeners attaches to
        // them, and loading starts last so the UI callback finds every view already bound.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peli_series_netflix);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        initViews();
        setupMenuListeners();
        loadJsonData();
    }

    private void initViews() {
        layoutLeftMenu = findViewById(R.id.layoutLeftMenu);
        layoutMenuOpcion1 = findViewById(R.id.layoutMenuOpcion1);
        layoutMenuOpcion2 = findViewById(R.id.layoutMenuOpcion2);
        layoutMenuOpcion3 = findViewById(R.id.layoutMenuOpcion3);
        layoutMenuOpcion4 = findViewById(R.id.layoutMenuOpcion4);

        // Each option contains a child with the same id, so the label must be looked up inside its
        // own option layout rather than through the activity.
        textOpcion1 = layoutMenuOpcion1.findViewById(R.id.textMenu);
        textOpcion2 = layoutMenuOpcion2.findViewById(R.id.textMenu);
        textOpcion3 = layoutMenuOpcion3.findViewById(R.id.textMenu);
        textOpcion4 = layoutMenuOpcion4.findViewById(R.id.textMenu);

        // Must run after the four label lookups above, because setMenuExpanded changes their
        // visibility.
        setMenuExpanded(false);

        applyFocusBorderToMenu(layoutMenuOpcion1);
        applyFocusBorderToMenu(layoutMenuOpcion2);
        applyFocusBorderToMenu(layoutMenuOpcion3);
        applyFocusBorderToMenu(layoutMenuOpcion4);

        layoutMainContainer = findViewById(R.id.layoutMainContainer);
        imageHeroBackground = findViewById(R.id.imageHeroBackground);
        viewHeroGradient = findViewById(R.id.viewHeroGradient);
        imageHeroIconPng = findViewById(R.id.imageHeroIconPng);
        textHeroInfo = findViewById(R.id.textHeroInfo);
        textHeroSinopsis = findViewById(R.id.textHeroSinopsis);
        scrollCategories = findViewById(R.id.scrollCategories);
        layoutAllCategories = findViewById(R.id.layoutAllCategories);
    }

    private void setupMenuListeners() {
        // A click on option 1 has no action; options 2 to 4 each start another activity.
        layoutMenuOpcion1.setOnClickListener(view -> {
        });

        layoutMenuOpcion2.setOnClickListener(view -> openSeries());

        layoutMenuOpcion3.setOnClickListener(view -> openPeliSeries());

        layoutMenuOpcion4.setOnClickListener(view -> openSearch());

        // One listener serves all four options, so D-pad right leaves the menu the same way from
        // any of them.
        View.OnKeyListener menuKeyListener = (v, keyCode, event) -> handleMenuKey(v, keyCode, event);

        layoutMenuOpcion1.setOnKeyListener(menuKeyListener);
        layoutMenuOpcion2.setOnKeyListener(menuKeyListener);
        layoutMenuOpcion3.setOnKeyListener(menuKeyListener);
        layoutMenuOpcion4.setOnKeyListener(menuKeyListener);
    }

    private void openSeries() {
        startActivity(new Intent(this, Series.class));
    }

    private void openPeliSeries() {
        startActivity(new Intent(this, PeliSeries.class));
    }

    private void openSearch() {
        startActivity(new Intent(this, SearchActivity.class));
    }

    private void loadJsonData() {
        // The download runs off the main thread because Android rejects network calls on it; a
        // null body means the request failed and nothing is shown.
        new Thread(() -> {
            String json = loadJsonFromUrl(JSON_URL);
            if (json != null) {
                parseJson(json);
            }
        }).start();
    }

    /**
     * Reads the whole response line by line and appends a newline after each line, so the result
     * always ends with a newline. Any exception, including the IOException that getInputStream
     * throws on an error status, is logged and turns into null. The finally block disconnects the
     * connection and closes the reader on both paths.
     */
    private String loadJsonFromUrl(String urlString) {
        HttpURLConnection connection = null;
        BufferedReader reader = null;

        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder buffer = new StringBuilder();
            String line;

            while ((line = reader.readLine()) != null) {
                buffer.append(line).append("\n");
            }

            return buffer.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            try {
                if (reader != null) reader.close();
            } catch (Exception ignored) {
            }
        }
    }

    private void parseJson(String json) {
        try {
            Gson gson = new Gson();
            // A TypeToken is needed because the generic element type of the list is erased at
            // runtime.
            Type listType = new TypeToken<ArrayList<MovieCategoryItem>>() {}.getType();
            ArrayList<MovieCategoryItem> categories = gson.fromJson(json, listType);

            // A null result is ignored, and malformed JSON is caught below. Because this runs on
            // the worker thread, the view work is posted to the UI thread.
            if (categories != null) {
                runOnUiThread(() -> showCategories(categories));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCategories(ArrayList<MovieCategoryItem> categories) {
        categoryList.clear();
        categoryList.addAll(categories);
        // The map must be filled before buildUI, because building the continue-watching row looks
        // up every saved title in it.
        fillAllMoviesMap();
        buildUI();
    }

    private void buildUI() {
        // Clearing the container first lets a repeated load replace the rows instead of stacking
        // new ones below the old.
        layoutAllCategories.removeAllViews();

        ArrayList<MovieItem> continueWatchingList = getContinueWatchingItems();
        if (!continueWatchingList.isEmpty()) {
            MovieCategoryItem continueWatchingCategory = new MovieCategoryItem();
            continueWatchingCategory.setName("Continuar Viendo");
            continueWatchingCategory.setSamples(continueWatchingList);

            // The continue-watching row is inserted at index 0, after the map was filled, so its
            // entries never go into the map. Because showCategories clears the list first, this row
            // is added once per load.
            categoryList.add(0, continueWatchingCategory);
        }

        for (int i = 0; i < categoryList.size(); i++) {
            MovieCategoryItem category = categoryList.get(i);

            View categoryView = getLayoutInflater().inflate(
                    R.layout.category_row, layoutAllCategories, false);

            TextView textCategoryTitle = categoryView.findViewById(R.id.textCategoryTitle);
            RecyclerView recyclerRow = categoryView.findViewById(R.id.recyclerRow);
            View buttonShowMore = categoryView.findViewById(R.id.buttonShowMore);

            textCategoryTitle.setText(category.getName());

            recyclerRow.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

            // The samples are shuffled in a copy so the category's own order stays intact, and at
            // most 20 are kept; for example, 35 samples give 20 random ones.
            ArrayList<MovieItem> shuffledList = new ArrayList<>(category.getSamples());
            Collections.shuffle(shuffledList);
            if (shuffledList.size() > 20) {
                shuffledList = new ArrayList<>(shuffledList.subList(0, 20));
            }

            PosterAdapter adapter = new PosterAdapter(this, shuffledList, category.getName());
            recyclerRow.setAdapter(adapter);

            buttonShowMore.setOnClickListener(view -> {
            });

            layoutAllCategories.addView(categoryView);

            // The focus request is posted because the row has no laid-out children yet at this
            // point. It applies only to the first row.
            if (i == 0 && !shuffledList.isEmpty()) {
                recyclerRow.post(() -> focusFirstChild(recyclerRow));
            }
        }

        // The hero shows the first item of the first category in unshuffled order; when the
        // continue-watching row exists, it is that row's first item.
        if (!categoryList.isEmpty() && !categoryList.get(0).getSamples().isEmpty()) {
            updateHero(categoryList.get(0).getSamples().get(0));
        }
    }

    public static void focusFirstChild(RecyclerView recyclerRow) {
        // Does nothing while the row has no attached children.
        if (recyclerRow.getChildCount() > 0) {
            recyclerRow.getChildAt(0).requestFocus();
        }
    }

    /**
     * D-pad right on key down collapses the menu and returns focus to the content. Every other key
     * or action returns false, so the default focus navigation still runs.
     */
    private boolean handleMenuKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                setMenuExpanded(false);

                if (lastFocusedPoster != null) {
                    lastFocusedPoster.requestFocus();
                } else {
                    layoutMainContainer.requestFocus();
                }
                return true;
            }
        }
        return false;
    }

    private void setMenuExpanded(boolean expanded) {
        isMenuExpanded = expanded;

        int textVisibility = expanded ? View.VISIBLE : View.GONE;
        textOpcion1.setVisibility(textVisibility);
        textOpcion2.setVisibility(textVisibility);
        textOpcion3.setVisibility(textVisibility);
        textOpcion4.setVisibility(textVisibility);

        ViewGroup.LayoutParams layoutParams = layoutLeftMenu.getLayoutParams();
        if (expanded) {
            // The widths come from dimension resources. When collapsed, the menu gets a
            // semi-transparent black background, since the alpha byte is 0xB0, about 69 percent.
            layoutParams.width = (int) getResources().getDimension(R.dimen.menu_width_expanded);
            layoutLeftMenu.setBackgroundResource(R.drawable.gradient_menu);
        } else {
            layoutParams.width = (int) getResources().getDimension(R.dimen.menu_width_collapsed);
            layoutLeftMenu.setBackgroundColor(0xB0000000);
        }
        // Setting the params again is what makes the layout apply the new width.
        layoutLeftMenu.setLayoutParams(layoutParams);
    }

    private void applyFocusBorderToMenu(View menuOption) {
        menuOption.setOnFocusChangeListener((v, hasFocus) -> setFocusBorder(v, hasFocus));
    }

    /**
     * Public and static so that code outside this activity can draw the same focus border.
     */
    public static void setFocusBorder(View v, boolean hasFocus) {
        if (hasFocus) {
            v.setBackgroundResource(R.drawable.focus_rounded_border);
        } else {
            v.setBackgroundResource(android.R.color.transparent);
        }
    }

    /**
     * A null item leaves the hero unchanged. Empty fields show "N/A": for year "2019", an empty
     * genre and duration "1h 50m", the info line reads "2019 | N/A | 1h 50m | HD".
     */
    private void updateHero(MovieItem item) {
        if (item == null) return;

        if (!TextUtils.isEmpty(item.getIconoHorizontal())) {
            Glide.with(this)
                    .load(item.getIconoHorizontal())
                    .into(imageHeroBackground);
        } else {
            imageHeroBackground.setImageResource(android.R.color.black);
        }

        if (!TextUtils.isEmpty(item.getIconpng())) {
            imageHeroIconPng.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(item.getIconpng())
                    .into(imageHeroIconPng);
        } else {
            imageHeroIconPng.setVisibility(View.GONE);
        }

        String anio = TextUtils.isEmpty(item.getAnio()) ? "N/A" : item.getAnio();
        String genero = TextUtils.isEmpty(item.getGenero()) ? "N/A" : item.getGenero();
        String duracion = TextUtils.isEmpty(item.getDuracion()) ? "N/A" : item.getDuracion();

        String info = anio + " | " + genero + " | " + duracion + " | HD";
        textHeroInfo.setText(info);

        if (!TextUtils.isEmpty(item.getDescripcion())) {
            textHeroSinopsis.setText(item.getDescripcion());
        } else {
            textHeroSinopsis.setText("");
        }
    }

    /**
     * Items with an empty name are skipped because the name is the map key.
     */
    private void fillAllMoviesMap() {
        allMoviesMap.clear();
        for (MovieCategoryItem category : categoryList) {
            for (MovieItem movie : category.getSamples()) {
                if (!TextUtils.isEmpty(movie.getName())) {
                    allMoviesMap.put(movie.getName(), movie);
                }
            }
        }
    }

    /**
     * Copies five descriptive fields from the catalogue entry with the same name, keeping the url
     * and both icons taken from saved progress. Null values in the catalogue entry are copied too,
     * and an item with no match stays unchanged.
     */
    private void completeMovieFields(MovieItem movie) {
        MovieItem full = allMoviesMap.get(movie.getName());
        if (full != null) {
            movie.setAnio(full.getAnio());
            movie.setGenero(full.getGenero());
            movie.setDuracion(full.getDuracion());
            movie.setDescripcion(full.getDescripcion());
            movie.setIconpng(full.getIconpng());
        }
    }

    private ArrayList<MovieItem> getContinueWatchingItems() {
        ArrayList<MovieItem> continueList = new ArrayList<>();
        // Each entry maps a key to a JSON string that holds position, duration, url, icons and
        // title.
        Map<String, String> progressMap = PlaybackUtils.loadWatchProgress(this);

        for (Map.Entry<String, String> entry : progressMap.entrySet()) {
            String key = entry.getKey();
            String json = entry.getValue();

            Gson gson = new Gson();
            // Parsed into an untyped map, so Gson yields numbers as Double; this is why the next
            // lines go through String.valueOf and parseDouble.
            Map<String, Object> data = gson.fromJson(json, Map.class);

            long pos = (long) Double.parseDouble(String.valueOf(data.get("position")));
            long dur = (long) Double.parseDouble(String.valueOf(data.get("duration")));

            // Items that are more than 95 percent watched are left out. For a duration of 6000000,
            // a position of 5800000 is past 5700000 and is skipped.
            if (pos > dur * 0.95) continue;

            String url = (String) data.get("url");
            String icono = (String) data.get("icono");
            String iconoH = (String) data.get("iconoHorizontal");
            String title = (String) data.get("title");

            MovieItem item = new MovieItem();
            // When no title was saved, the progress key is used as the name, and
            // completeMovieFields then matches on that name.
            item.setName(title != null ? title : key);
            item.setUrl(url);
            item.setIcono(icono);
            item.setIconoHorizontal(iconoH);

            completeMovieFields(item);

            continueList.add(item);
        }

        return continueList;
    }

    // Entry points used by the shared listener and task classes
    public static void fetchJsonData(PeliSeriesNetflixActivity activity) {
        // Runs on the caller's thread; parseJson still posts the UI work to the UI thread.
        String json = activity.loadJsonFromUrl(JSON_URL);
        if (json != null) activity.parseJson(json);
    }

    public static void applyParsedCategories(PeliSeriesNetflixActivity activity, ArrayList<MovieCategoryItem> categories) {
        // Touches views directly, so callers must already be on the UI thread.
        activity.showCategories(categories);
    }

    public static boolean handleMenuKey(PeliSeriesNetflixActivity activity, View v, int keyCode, KeyEvent event) {
        // Gives outside listeners the same D-pad right behaviour as the menu's own key listener.
        return activity.handleMenuKey(v, keyCode, event);
    }

    public static boolean isMenuOpen(PeliSeriesNetflixActivity activity) {
        // Reports menu state so callers can decide whether a key should expand the menu or pass.
        return activity.isMenuExpanded;
    }

    public static void expandMenu(PeliSeriesNetflixActivity activity) {
        // The only path that opens the menu; it widens the menu and shows the labels without
        // moving focus.
        activity.setMenuExpanded(true);
    }

    public static LinearLayout getLayoutMenuOpcion1(PeliSeriesNetflixActivity activity) {
        // Exposes the first option, for example as a focus target when the menu opens.
        return activity.layoutMenuOpcion1;
    }

    public static void setLastFocusedPoster(PeliSeriesNetflixActivity activity, View poster) {
        // Records the poster that focus returns to when the menu collapses.
        activity.lastFocusedPoster = poster;
    }

    public static void refreshHero(PeliSeriesNetflixActivity activity, MovieItem item) {
        // Lets a focused poster show its item in the hero.
        activity.updateHero(item);
    }

    public static void openSeries(PeliSeriesNetflixActivity activity, View v) {
        // The View argument is unused; these wrappers only match a listener-style signature.
        activity.openSeries();
    }

    public static void openPeliSeries(PeliSeriesNetflixActivity activity, View v) {
        activity.openPeliSeries();
    }

    public static void openSearch(PeliSeriesNetflixActivity activity, View v) {
        activity.openSearch();
    }

    // Empty click actions of NavigationClickListener modes 0 and 1.
    public static void ignoreFocus(View v) {
    }

    public static void ignoreClick(View v) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back or escape first closes an open menu and returns focus to the content. When the menu
        // is already collapsed, the key goes to the default activity handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
            if (isMenuExpanded) {
                setMenuExpanded(false);
                if (lastFocusedPoster != null) {
                    lastFocusedPoster.requestFocus();
                } else {
                    layoutMainContainer.requestFocus();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
