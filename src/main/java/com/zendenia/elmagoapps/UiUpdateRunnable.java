/*
 * Applies loaded data to a screen, with mode selecting which screen and how host and arg are cast;
 * each run does one mode's work. Most modes replace a screen's lists and then rebuild its
 * RecyclerViews or category rows, and because they touch views they must run on the main thread.
 * Some modes schedule further instances: mode 8 queues mode 6 through runOnUiThread, and the
 * default mode posts mode 9 to focus the first series row after layout.
 */
package com.zendenia.elmagoapps;

import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import adapters.MovieKeyAdapter;
import tasks.HideChargeRunnable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class UiUpdateRunnable implements Runnable {

    /**
     * Chooses the case in run; host and arg are untyped and each case casts them, so a mismatched
     * pair throws ClassCastException.
     */
    public final int mode;
    public final Object host;
    public final Object arg;

    public UiUpdateRunnable(Object host, Object arg, int mode) {
        this.mode = mode;
        this.host = host;
        this.arg = arg;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                AdultosActivity host = (AdultosActivity) this.host;
                ArrayList parsed = (ArrayList) arg;
                AdultosActivity.applyParsedChannels(host, parsed);
        break;
    }
    case 1: {
                EpisodeItemVertical host = (EpisodeItemVertical) this.host;
                ArrayList parsed = (ArrayList) arg;
            // Clearing first means a repeated run replaces the list instead of appending a second
            // copy.
            host.pendingItems.clear();
            host.pendingItems.addAll(parsed);

            RecyclerView categoryList = host.findViewById(R.id.recyclerViewCategories);
            categoryList.setLayoutManager(new LinearLayoutManager(host, LinearLayoutManager.VERTICAL, false));
            // The adapter gets the shared pendingItems list and no click listener.
            categoryList.setAdapter(new CategoryAdapter(host.pendingItems, null));
        break;
    }
    case 2: {
                MainActivity host = (MainActivity) this.host;
                ArrayList<CategoryItem> parsed = (ArrayList<CategoryItem>) arg;
            // Both lists are emptied before refilling, so running this case twice leaves no
            // duplicates.
            host.categoryList.clear();
            host.categoryList.addAll(parsed);
            host.allChannels.clear();

            // Numerar todos los canales de forma consecutiva, empezando en 1
            int globalIndex = 1;
            for (CategoryItem category : parsed) {
                // A category with null samples is skipped without using up a number: with
                // categories of 3 channels, null, and 2 channels, the channels get 1 to 3 and then
                // 4 to 5.
                if (category.getSamples() == null) {
                    continue;
                }
                for (ChannelItem channel : category.getSamples()) {
                    channel.setGlobalIndex(globalIndex);
                    host.allChannels.add(channel);
                    globalIndex++;
                }
            }

            Log.d("DEBUG_FEMON", "parseJson: Llamando a setupRecyclerViews()...");
            Log.d("DEBUG_FEMON", "setupRecyclerViews: ¡EJECUTANDO EL NUEVO MÉTODO DE DOS COLUMNAS!");
            // 1. Configurar el RecyclerView de categorías
            host.categoriesRecycler.setLayoutManager(new LinearLayoutManager(host,
                                LinearLayoutManager.VERTICAL, false));

            CategoryAdapter categoryAdapter = new CategoryAdapter(
                            host.categoryList, 
                            new ChannelActionListener(host)
                    );
            host.categoriesRecycler.setAdapter(categoryAdapter);

            // 2. Configurar el RecyclerView de canales en cuadrícula (5 columnas en horizontal, 3 en vertical)
            int spanCount = (host.getResources().getConfiguration().orientation
                                == Configuration.ORIENTATION_LANDSCAPE) ? 5 : 3;

            // Asigna el GridLayoutManager al segundo RecyclerView
            host.channelsRecycler.setLayoutManager(new GridLayoutManager(host, spanCount));

            // Crea el adaptador con una lista inicial vacía.
            host.channelAdapter = new ChannelAdapter(
                            new ArrayList<>(), 
                            new ChannelActionListener(host),
                            new ChannelActionListener(host)
                    );
            // The grid has 5 columns in landscape and 3 in any other orientation, including an
            // undefined one, and it starts empty until the first category fills it below.
            host.channelsRecycler.setAdapter(host.channelAdapter);

            // 3. Cargar los canales de la primera categoría por defecto en el RecyclerView de la derecha
            if (!host.categoryList.isEmpty() && host.categoryList.get(0).getSamples() != null) {
                // Skipped when there are no categories or the first has null samples, which leaves
                // the grid empty.
                Log.d("DEBUG_FEMON", "setupRecyclerViews: Mostrando canales de la primera categoría por defecto.");
                host.channelAdapter.updateData(host.categoryList.get(0).getSamples());
            }

            if (host.getResources().getConfiguration().orientation
                                == Configuration.ORIENTATION_LANDSCAPE) {
                // Initial focus goes to the category list only in landscape; in portrait nothing
                // requests focus here.
                host.categoriesRecycler.requestFocus();
            }
        break;
    }
    case 3: {
                // Modes 3 and 4 leave list handling to the static applyParsedCategories of their
                // screens.
                PeliSeries host = (PeliSeries) this.host;
                ArrayList parsed = (ArrayList) arg;
                PeliSeries.applyParsedCategories(host, parsed);
        break;
    }
    case 4: {
        PeliSeriesNetflixActivity host = (PeliSeriesNetflixActivity) this.host;
        ArrayList parsed = (ArrayList) arg;
        PeliSeriesNetflixActivity.applyParsedCategories(host, parsed);
            break;
    }
    case 5: {
                PeliSeriesVertical host = (PeliSeriesVertical) this.host;
            // Replaces the category list, then rebuilds the pager and every category row from it.
            host.categoryItems.clear();
            host.categoryItems.addAll((ArrayList<MovieCategoryItem>) arg);

            MovieCategoryItem recomendadosCategory = null;
            // Only the first category named RECOMENDADOS, in any letter case, feeds the pager;
            // without one the pager is not touched and no auto-slide is scheduled.
            for (MovieCategoryItem item : host.categoryItems) {
                if ("RECOMENDADOS".equalsIgnoreCase(item.getName())) {
                    recomendadosCategory = item;
                    break;
                }
            }

            if (recomendadosCategory != null) {
                ArrayList<MovieItem> originalSamples = new ArrayList<>(recomendadosCategory.getSamples());

                host.movieItems.clear();
                // Keeps the last ten: 14 samples give startIndex 4, so indices 4 to 13 go to the
                // pager, while ten or fewer samples are copied whole.
                if (originalSamples.size() > 10) {
                    int startIndex = Math.max(0, originalSamples.size() - 10);
                    for (int i = startIndex; i < originalSamples.size(); i++) {
                        host.movieItems.add(originalSamples.get(i));
                    }
                } else {
                    host.movieItems.addAll(originalSamples);
                }

                MovieAdapter movieAdapter = new MovieAdapter(
                        host.movieItems,
                        new MultiCallbackListener(host, 6),
                        0
                );
                host.viewPager.setAdapter(movieAdapter);
                // Starts the pager's auto-slide 2 s after it gets its adapter, and only when the
                // recommended category exists.
                host.viewPager.postDelayed(new HideChargeRunnable(host, 8), HideChargeRunnable.SLIDE_DELAY_MS);
            }

            // Limpiar el contenedor antes de agregar nuevas categorías
            host.layoutPageIndicator.removeAllViews();

            // 1. Lógica para "Continuar viendo"
            ArrayList<MovieItem> continueWatchingItems = new ArrayList<>();
            // Progress is read as a map from a key to a JSON string holding position, duration,
            // url, icono, iconoHorizontal and title.
            Map<String, String> progressList = PlaybackUtils.loadWatchProgress(host);

            if (!progressList.isEmpty()) {
                for (Map.Entry<String, String> entry : progressList.entrySet()) {
                    String key = entry.getKey();
                    String progressJson = entry.getValue();

                    Gson gson = new Gson();
                    Map<String, Object> progressData = gson.fromJson(progressJson, Map.class);

                    // Gson reads untyped JSON numbers as Double, hence the text round trip through
                    // parseDouble before the cast to long, which drops any fraction; a missing
                    // position or duration becomes the text null, and parseDouble throws
                    // NumberFormatException.
                    long savedPosition = (long) Double.parseDouble(String.valueOf(progressData.get("position")));
                    long savedDuration = (long) Double.parseDouble(String.valueOf(progressData.get("duration")));

                    // Nearly finished items are dropped: with a duration of 100000, a position of
                    // 96000 is skipped while 95000 is kept because the test is strictly greater; a
                    // duration of 0 drops every positive position.
                    if (savedPosition > savedDuration * 0.95) {
                        continue;
                    }

                    String url = (String) progressData.get("url");
                    String icono = (String) progressData.get("icono");
                    String iconoHorizontal = (String) progressData.get("iconoHorizontal");
                    String title = (String) progressData.get("title");

                    MovieItem item = new MovieItem();
                    // Falls back to the progress key when no title was saved.
                    item.setName(title != null ? title : key);
                    item.setUrl(url);
                    item.setIcono(icono);
                    item.setIconoHorizontal(iconoHorizontal);
                    // Every resumed entry is typed PELICULA and carries the saved position to
                    // resume from.
                    item.setType("PELICULA");
                    item.setResumePosition(savedPosition);
                    continueWatchingItems.add(item);
                }
            }

            // The section is added only when something remains after filtering, and it is added
            // before the other categories, so it becomes the first row.
            if (!continueWatchingItems.isEmpty()) {
                View continueWatchingView = host.getLayoutInflater().inflate(R.layout.item_category, host.layoutPageIndicator, false);
                TextView categoryTitle = continueWatchingView.findViewById(R.id.categoryTitle);
                categoryTitle.setText("CONTINUAR VIENDO");

                RecyclerView movieRecycler = continueWatchingView.findViewById(R.id.movieRecycler);
                movieRecycler.setLayoutManager(new LinearLayoutManager(host, RecyclerView.HORIZONTAL, false));

                MovieAdapter adapter = new MovieAdapter(
                        continueWatchingItems,
                        new MovieClickHandler(host, continueWatchingItems),
                        1
                );
                movieRecycler.setAdapter(adapter);

                host.layoutPageIndicator.addView(continueWatchingView);
            }

            // 2. Generar las demás categorías
            for (MovieCategoryItem category : host.categoryItems) {
                // Every category whose name matches RECOMENDADOS ignoring case is skipped, not
                // only the one used for the pager.
                if ("RECOMENDADOS".equalsIgnoreCase(category.getName())) {
                    continue; // Saltar la categoría RECOMENDADOS
                }

                View categoryView = host.getLayoutInflater().inflate(R.layout.item_category, host.layoutPageIndicator, false);
                TextView categoryTitle = categoryView.findViewById(R.id.categoryTitle);
                categoryTitle.setText(category.getName());

                RecyclerView movieRecycler = categoryView.findViewById(R.id.movieRecycler);
                movieRecycler.setLayoutManager(new LinearLayoutManager(host, RecyclerView.HORIZONTAL, false));

                // Shuffles a copy, so the category's own sample list keeps its order while the
                // rows differ between runs.
                ArrayList<MovieItem> sampleItems = new ArrayList<>(category.getSamples());
                Collections.shuffle(sampleItems);

                if (sampleItems.size() > 20) {
                    // Trims in place to the first 20 after shuffling, so 35 samples leave a random
                    // 20.
                    sampleItems.subList(20, sampleItems.size()).clear();
                }

                MovieAdapter adapter = new MovieAdapter(
                        sampleItems,
                        new MovieOpenHandler(host, sampleItems, category, 0),
                        1
                );
                movieRecycler.setAdapter(adapter);

                View viewAllBtn = categoryView.findViewById(R.id.btnVerTodo);
                // The R.id.btnVerTodo button gets a ClickDispatcher holding this category, in mode
                // 2.
                viewAllBtn.setOnClickListener(new ClickDispatcher(host, category, 2));

                host.layoutPageIndicator.addView(categoryView);
            }
        break;
    }
    case 6: {
                Player2 host = (Player2) this.host;
                // Mode 6 shows the message and closes the player; it also serves as the follow-up
                // step of mode 8.
                String arg = (String) this.arg;
            Toast.makeText(host, arg, Toast.LENGTH_LONG).show();
            host.finish();
        break;
    }
    case 7: {
                WebViewHookClient client = (WebViewHookClient) this.host;
                String gotUrl = (String) this.arg;
                Player2 host = (Player2) client.target;
            // A null current URL always plays, while a URL equal to the current one is ignored, so
            // repeated reports of the same URL do not restart playback.
            if (host.currentUrl == null || !host.currentUrl.equals(gotUrl)) {
                host.currentUrl = gotUrl;
                Player2.playUrl(host, gotUrl);
            }
        break;
    }
    case 8: {
                PlayerStateListener listener = (PlayerStateListener) this.host;
                String errorMsg = "Error del reproductor: " + ((com.google.android.exoplayer2.PlaybackException) arg).getMessage();
                Player2 host = (Player2) listener.host;
            Log.e("Player2", "Error: " + errorMsg);
            // The error text is shown through mode 6, queued on the player's UI thread, so this
            // mode may run from any thread; on the UI thread runOnUiThread runs it at once.
            host.runOnUiThread(new UiUpdateRunnable(host, errorMsg, 6));
        break;
    }
    case 9: {
                Series host = (Series) this.host;
                RecyclerView categoryRecycler = (RecyclerView) this.arg;
            // Does nothing when the recycler has no attached children yet; otherwise the first
            // child gets focus and the banner border, and it becomes the remembered previous
            // focus.
            if (categoryRecycler.getChildCount() > 0) {
                View firstChild = categoryRecycler.getChildAt(0);
                firstChild.requestFocus();
                firstChild.setBackgroundResource(R.drawable.focus_border_banner);
                host.previousFocus = firstChild;
            }
        break;
    }
    default: {
                Series host = (Series) this.host;
                String json = (String) this.arg;
            // Malformed JSON makes Gson throw JsonSyntaxException; a null result or missing
            // categorias leaves both the panel and the cache unchanged.
            SeriesRoot response = new Gson().fromJson(json, SeriesRoot.class);
        if (response != null && response.getCategorias() != null) {
            List<SeriesCategory> categories = response.getCategorias();

            // Limpiar el panel antes de añadir nuevas categorías
            host.contentPanel.removeAllViews();

            // The panel was cleared just before, so each run rebuilds the rows instead of adding
            // to them.
            for (int i = 0; i < categories.size(); i++) {
                SeriesCategory category = categories.get(i);

                // Crear una nueva vista para la categoría
                View categoryView = host.getLayoutInflater().inflate(
                        R.layout.item_category, host.contentPanel, false);

                TextView categoryTitle = categoryView.findViewById(R.id.categoryTitle);
                RecyclerView categoryRecycler = categoryView.findViewById(R.id.movieRecycler);

                // Establecer el título de la categoría
                categoryTitle.setText(category.getNombre());

                categoryRecycler.setLayoutManager(new LinearLayoutManager(host,
                                RecyclerView.HORIZONTAL, false)); // Horizontal list

                ArrayList<SeriesItem> sampleItems = new ArrayList<>(category.getSeries());
                Collections.shuffle(sampleItems);

                // Keeps a random 20 from the shuffled copy; the category's own list is untouched.
                if (sampleItems.size() > 20) {
                    sampleItems = new ArrayList<>(sampleItems.subList(0, 20));
                }

                // Configurar el adaptador de la lista de series
                MovieKeyAdapter categoryAdapter = new MovieKeyAdapter(
                        sampleItems,
                        new SeriesResultConsumer(host, 0),
                        new SeriesResultConsumer(host, 1),
                        new SeriesResultConsumer(host, 2)
                );
                // Three SeriesResultConsumer instances, modes 0 to 2, are handed to
                // MovieKeyAdapter as its callbacks.
                categoryRecycler.setAdapter(categoryAdapter);

                // Dar foco al primer elemento de la primera categoría
                if (i == 0) {
                    // Posted instead of run now because the new recycler has no children until it
                    // is laid out; mode 9 then focuses its first row, or does nothing if it is
                    // still empty.
                    categoryRecycler.post(new UiUpdateRunnable(host, categoryRecycler, 9));
                }

                // Add the category to the content panel
                host.contentPanel.addView(categoryView);
            }

            // Cargar catálogo completo en memoria
            List<SeriesCategory> newCategories = response.getCategorias();
            // The cache is rebuilt from every series of every category, keyed by getNombre, not
            // from the trimmed 20-item samples shown above.
            host.itemCache.clear();
            for (SeriesCategory cat : newCategories) {
                for (SeriesItem item : cat.getSeries()) {
                    host.itemCache.put(item.getNombre(), item);
                }
            }
            }
        break;
    }
    }
}
}
