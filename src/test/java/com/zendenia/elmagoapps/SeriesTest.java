/*
 * Exercises the TV and phone series screens against the catalogue served by the local test server
 * and the Faro fixture read from test resources. Helpers read text, fetch bound item views, name
 * the next started activity, find the real focused view and press remote keys. key tells
 * Robolectric's shadow about that focus before dispatching, so the activity's focus-based key
 * handling sees it. The tests cover the TV home with its hero, rows and side menu; the phone home
 * with its auto-sliding recommended pager; both mini players' season and episode lists; and the
 * redirect list that plays a single episode.
 */
package com.zendenia.elmagoapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.file.Files;
import java.nio.file.Paths;

public class SeriesTest extends AppTest {

    @Before
    public void freshGlide() {
        // Glide outlives a test; a fresh one fetches each image from the server again.
        Glide.tearDown();
    }

    /** The series "Faro" (two seasons) of the TV catalogue. */
    static JsonObject faro() throws Exception {
        // The path is relative to the working directory, so the test has to run from the module
        // root. The first series of the first category is Faro.
        String json = new String(Files.readAllBytes(Paths.get("src/test/resources/catalogue/catalog.example/edit/as1d9a819/series.json")), "UTF-8");
        return JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("categorias").get(0).getAsJsonObject()
                .getAsJsonArray("series").get(0).getAsJsonObject();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static View item(RecyclerView list, int position) {
        // Finds only positions already bound by a layout pass, which is why callers idle or wait
        // first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String started() {
        return nextStarted().getComponent().getClassName();
    }

    /** The focused view (Robolectric's Activity.getCurrentFocus only returns a value set by tests). */
    static View focus(Activity a) {
        return a.getWindow().getDecorView().findFocus();
    }

    /** Presses a key as the remote does; Robolectric's getCurrentFocus is told the real focus first. */
    static void key(Activity a, int code) {
        // Without this, the shadow's getCurrentFocus keeps whatever a test last set, and
        // focus-driven key handling would act on another view. The idle afterwards lets work
        // posted by the key run before the test checks.
        shadowOf(a).setCurrentFocus(focus(a));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        idle();
    }

    @Test
    public void tvHomeShowsRowsHeroAndMenu() {
        Series a = Robolectric.buildActivity(Series.class).setup().get();
        LinearLayout rows = a.findViewById(R.id.content_panel);
        // One row is added per category once the catalogue loads, so the test waits until both are
        // there.
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("Comedia", ((TextView) rows.getChildAt(1).findViewById(R.id.categoryTitle)).getText().toString());
        RecyclerView first = rows.getChildAt(0).findViewById(R.id.movieRecycler);
        // On start, the first card of the first row holds focus. The hero shows that item's year,
        // genre and HD, its synopsis, and the avatar.
        assertSame(item(first, 0), focus(a));
        assertEquals("2021 | Drama | HD", text(a, R.id.title_text));
        assertEquals("Un faro en la costa.", text(a, R.id.subtitle_text));
        assertEquals(View.VISIBLE, a.findViewById(R.id.user_avatar_image).getVisibility());
        waitFor(() -> server.requests.contains("local/series/faro-logo.png"));

        View mercado = item(rows.getChildAt(1).findViewById(R.id.movieRecycler), 0);
        mercado.requestFocus();
        assertEquals("2019 | Comedia | HD", text(a, R.id.title_text));
        // Moving focus to the second row's first card rewrites the hero and hides the avatar.
        assertEquals(View.GONE, a.findViewById(R.id.user_avatar_image).getVisibility());

        key(a, KeyEvent.KEYCODE_DPAD_LEFT);
        // LEFT from the first card of a row expands the side menu with its labels and moves focus
        // to the Series entry. RIGHT collapses it, hides the labels and returns focus to the card
        // it left.
        assertTrue(a.menuExpanded);
        assertEquals("Series", text(a, R.id.menu_icon_series_text));
        assertSame(a.findViewById(R.id.menu_series), focus(a));
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(View.GONE, a.findViewById(R.id.menu_icon_series_text).getVisibility());
        assertSame(mercado, focus(a));

        a.findViewById(R.id.menu_movies).performClick();
        // Each menu entry starts its own activity, Series included, even from the Series screen.
        assertEquals(PeliSeriesNetflixActivity.class.getName(), started());
        a.findViewById(R.id.menu_series).performClick();
        assertEquals(Series.class.getName(), started());
        a.findViewById(R.id.menu_search).performClick();
        assertEquals(SearchActivity.class.getName(), started());

        mercado.performClick();
        Intent open = nextStarted();
        assertEquals(MiniPlayerSeries.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("seriesJson").contains("\"nombre\":\"Mercado\""));
        assertTrue(server.requests.toString(), server.requests.contains("catalog.example/edit/as1d9a819/series.json"));

        // A click while the row is refreshed (the item has no position yet) opens nothing.
        ((RecyclerView) rows.getChildAt(1).findViewById(R.id.movieRecycler)).getAdapter().notifyDataSetChanged();
        mercado.performClick();
        assertNull(nextStarted());
    }

    @Test
    public void phoneHomeSlidesRecommendedAndOpensSeries() {
        SeriesVertical a = Robolectric.buildActivity(SeriesVertical.class).setup().get();
        LinearLayout rows = a.findViewById(R.id.layoutCategoriesContainer);
        waitFor(() -> rows.getChildCount() == 1);
        ViewPager2 pager = a.findViewById(R.id.viewPagerRecomendados);
        // There are two recommended pages; the pager advances every 2000 ms of clock and wraps
        // from the last page back to the first.
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals(0, pager.getCurrentItem());
        idleFor(2000);
        assertEquals(1, pager.getCurrentItem());
        idleFor(2000);
        assertEquals(0, pager.getCurrentItem());

        assertEquals("Comedia", ((TextView) rows.getChildAt(0).findViewById(R.id.textViewCategoryName)).getText().toString());
        item(rows.getChildAt(0).findViewById(R.id.recyclerViewSeries), 0).performClick();
        assertEquals(MiniPlayerSeriesVertical.class.getName(), started());
        // The chosen series is handed over as JSON in PlaybackUtils.selectedSeriesJson, which the
        // test reads directly.
        assertTrue(PlaybackUtils.selectedSeriesJson.contains("\"anio\":\"2019\""));

        a.findViewById(R.id.tvSearch).performClick();
        assertEquals(SearchActivityVertical.class.getName(), started());
    }

    /** Checks the seasons and episodes of "Faro" on a mini player, then opens its second episode. */
    private void seasonsAndEpisodes(Activity a, String background) throws Exception {
        RecyclerView seasons = a.findViewById(R.id.recyclerViewSeasons);
        RecyclerView episodes = a.findViewById(R.id.recyclerViewEpisodes);
        // idle lets both adapters bind their items before they are read.
        idle();
        assertEquals(2, seasons.getAdapter().getItemCount());
        assertEquals("Temporada 2", ((TextView) item(seasons, 1).findViewById(R.id.temporadaName)).getText().toString());
        assertEquals(2, episodes.getAdapter().getItemCount());
        assertEquals("Episodio 2", ((TextView) item(episodes, 1).findViewById(R.id.episodeName)).getText().toString());

        // Clicking the second episode of season 1 hands the full-screen player the whole first
        // season's episode array with index 1, plus the series poster and title.
        item(episodes, 1).performClick();
        Intent play = nextStarted();
        assertEquals(FullScreenPlayerActivitySeries.class.getName(), play.getComponent().getClassName());
        assertEquals(faro().getAsJsonArray("temporadas").get(0).getAsJsonObject().getAsJsonArray("capitulos"),
                JsonParser.parseString(play.getStringExtra("episodesJson")));
        assertEquals(1, play.getIntExtra("currentEpisodeIndex", -1));
        assertEquals("http://127.0.0.1:8089/series/faro.png", play.getStringExtra("seriesPoster"));
        assertEquals("Faro", play.getStringExtra("seriesTitle"));

        // Selecting season 2 replaces the episode list with its single episode. The background
        // image requested afterwards depends on the screen.
        item(seasons, 1).performClick();
        idle();
        assertEquals(1, episodes.getAdapter().getItemCount());
        assertEquals("Regreso", ((TextView) item(episodes, 0).findViewById(R.id.episodeImage)).getText().toString());
        waitFor(() -> server.requests.contains("local/series/" + background));
    }

    @Test
    public void miniPlayersListSeasonsAndOpenEpisodes() throws Exception {
        Intent tv = new Intent().putExtra("seriesJson", faro().toString());
        // The TV mini player reads the series from the seriesJson extra and the phone one from
        // PlaybackUtils.selectedSeriesJson. Each requests its own background: faro-wide.png on TV,
        // faro.png on the phone.
        seasonsAndEpisodes(Robolectric.buildActivity(MiniPlayerSeries.class, tv).setup().get(), "faro-wide.png");

        PlaybackUtils.selectedSeriesJson = faro().toString();
        seasonsAndEpisodes(Robolectric.buildActivity(MiniPlayerSeriesVertical.class).setup().get(), "faro.png");
    }

    @Test
    public void redirectListsEpisodesAndPlaysOne() {
        Intent intent = new Intent()
                .putExtra("seriesTitle", "Faro")
                .putExtra("seriesIcon", "http://127.0.0.1:8089/series/faro-logo.png")
                .putExtra("seriesEpisodesJson", "[{\"name\":\"Llegada\",\"url\":\"http://127.0.0.1:8089/series/faro-1-1.wav\"},"
                        + "{\"name\":\"Niebla\",\"url\":\"http://127.0.0.1:8089/series/faro-1-2.wav\"}]");
        // The episodes arrive as a JSON array of name and url objects. Clicking one passes its url
        // and name to ExoPlayerActivity as videoUrl and title.
        RedirectSeries a = Robolectric.buildActivity(RedirectSeries.class, intent).setup().get();
        assertEquals("Faro", text(a, R.id.mov_series_text));
        RecyclerView list = a.findViewById(R.id.seriesView);
        idle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Niebla", ((TextView) item(list, 1).findViewById(R.id.txtTitle)).getText().toString());
        item(list, 1).performClick();
        Intent play = nextStarted();
        assertEquals(ExoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8089/series/faro-1-2.wav", play.getStringExtra("videoUrl"));
        assertEquals("Niebla", play.getStringExtra("title"));
        // The series icon is fetched in the background, so the test waits for its request to reach
        // the server.
        waitFor(() -> server.requests.contains("local/series/faro-logo.png"));
    }
}
