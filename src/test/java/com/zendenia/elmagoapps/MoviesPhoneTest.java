/*
 * Robolectric tests for the portrait movie screens: the home screen with its auto-advancing pager
 * and category rows, the detail screen reached from a poster or slide, and the full-category grid.
 * Each test builds an activity, waits until the catalogue has filled layoutPageIndicator, then
 * clicks views and checks the Intent captured by nextStarted. The chosen movie reaches the detail
 * screen through the shared PlaybackUtils.movieJson field, so tests read that field after a click,
 * or write it before building MiniPlayerMoviesVertical directly. Watch progress saved with
 * MoviePlayersTest.progress before the home screen is built decides what the continue row shows.
 */
package com.zendenia.elmagoapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Phone movie screens: PeliSeriesVertical, MiniPlayerMoviesVertical and FullCategoryVertical. */
public class MoviesPhoneTest extends AppTest {

    /**
     * Builds and fully starts the home screen, then blocks until at least one row exists, because
     * rows are added only after setup returns; the extra 100 ms lets queued layout run so rows
     * have children to click.
     */
    private PeliSeriesVertical home() {
        PeliSeriesVertical a = Robolectric.buildActivity(PeliSeriesVertical.class).setup().get();
        waitFor(() -> a.layoutPageIndicator.getChildCount() > 0);
        idleFor(100);
        return a;
    }

    /** The row whose title is the given one. */
    private static View row(PeliSeriesVertical a, String title) {
        // Scans only the rows attached to layoutPageIndicator and compares the categoryTitle text
        // exactly, so the match is case-sensitive; an absent title fails the test instead of
        // returning null.
        for (int i = 0; i < a.layoutPageIndicator.getChildCount(); i++) {
            View row = a.layoutPageIndicator.getChildAt(i);
            if (((TextView) row.findViewById(R.id.categoryTitle)).getText().toString().equals(title)) return row;
        }
        throw new AssertionError(title + " not shown");
    }

    @Test
    public void pagerShowsRecomendadosSlidesAndOpensDetail() {
        PeliSeriesVertical a = home();
        // Confirms the home screen asked the test server for its catalogue at this exact recorded
        // address.
        assertTrue(server.requests.contains("catalog.example/edit/as1d9a819/pelis.json"));
        ViewPager2 pager = a.viewPager;
        // Three slides, the same count as the RECOMENDADOS row on the TV screen.
        assertEquals(3, pager.getAdapter().getItemCount());
        assertEquals("Alfa", a.movieItems.get(0).getName());
        assertEquals(0, pager.getCurrentItem());
        ((RecyclerView) pager.getChildAt(0)).getChildAt(0).findViewById(R.id.playButton).performClick();
        // The slide's play button opens the detail screen, not a player, and leaves Alfa in
        // PlaybackUtils.movieJson for it.
        assertEquals(MiniPlayerMoviesVertical.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Alfa", new Gson().fromJson(PlaybackUtils.movieJson, JsonObject.class).get("name").getAsString());
        // After 2000 ms of idle time the pager has moved from slide 0 to slide 1 without input, so
        // auto-advance fires within two seconds.
        idleFor(2000);
        assertEquals(1, pager.getCurrentItem());
        // The pager is not repeated as a row.
        assertEquals(1, a.layoutPageIndicator.getChildCount());
    }

    @Test
    public void continueRowOpensPlayerAtSavedPosition() {
        // Alfa is saved at 3000 of 20000 ms (15%) and Beta at 19500 of 20000 ms (97.5%); only one
        // continue item is expected below, so the nearly finished Beta is dropped.
        MoviePlayersTest.progress("Alfa", 3000, 20000);
        MoviePlayersTest.progress("Beta", 19500, 20000);
        PeliSeriesVertical a = home();
        // The continue row is the first child, placed above the catalogue rows.
        assertEquals("CONTINUAR VIENDO", ((TextView) a.layoutPageIndicator.getChildAt(0).findViewById(R.id.categoryTitle)).getText().toString());
        RecyclerView continueRow = row(a, "CONTINUAR VIENDO").findViewById(R.id.movieRecycler);
        assertEquals(1, continueRow.getAdapter().getItemCount());
        // A continue item skips the detail screen and starts ExoPlayerActivity directly, resuming
        // at the saved 3000 ms.
        continueRow.getChildAt(0).performClick();
        Intent play = nextStarted();
        assertEquals(ExoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(MoviePlayersTest.ALFA, play.getStringExtra("videoUrl"));
        assertEquals("Alfa", play.getStringExtra("title"));
        assertEquals(3000L, play.getLongExtra("resumePos", 0));
    }

    @Test
    public void rowsOpenDetailVerTodoAndSearch() {
        PeliSeriesVertical a = home();
        View accion = row(a, "ACCION");
        RecyclerView movies = accion.findViewById(R.id.movieRecycler);
        assertEquals(20, movies.getAdapter().getItemCount());
        View first = movies.getChildAt(0);
        String name = ((TextView) first.findViewById(R.id.textViewTitle)).getText().toString();
        first.performClick();
        assertEquals(MiniPlayerMoviesVertical.class.getName(), nextStarted().getComponent().getClassName());
        JsonObject movie = new Gson().fromJson(PlaybackUtils.movieJson, JsonObject.class);
        assertEquals(name, movie.get("name").getAsString());
        // The expected url is built from the clicked title: lowercased and put between movies/ and
        // .wav, so Alfa would give movies/alfa.wav.
        assertEquals(MoviePlayersTest.L + "movies/" + name.toLowerCase() + ".wav", movie.get("url").getAsString());

        accion.findViewById(R.id.btnVerTodo).performClick();
        Intent all = nextStarted();
        assertEquals(FullCategoryVertical.class.getName(), all.getComponent().getClassName());
        assertEquals("ACCION", all.getStringExtra("categoryName"));
        assertEquals(21, new Gson().fromJson(all.getStringExtra("categorySamplesJson"), MovieItem[].class).length);

        // imageMenuButton leads to the search screen.
        a.imageMenuButton.performClick();
        assertEquals(SearchActivityVertical.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void detailShowsMovieTogglesSynopsisAndPlays() {
        // Writes the movie straight into the shared field the detail screen reads, so no home
        // screen is needed; the icono value is what makes it fetch img/alfa.png.
        PlaybackUtils.movieJson = "{\"name\":\"Alfa\",\"descripcion\":\"Un faro en la niebla.\",\"url\":\"" + MoviePlayersTest.ALFA
                + "\",\"icono\":\"" + MoviePlayersTest.L + "img/alfa.png\"}";
        MiniPlayerMoviesVertical a = Robolectric.buildActivity(MiniPlayerMoviesVertical.class).setup().get();
        assertEquals("Alfa", a.titleText.getText().toString());
        assertEquals("Un faro en la niebla.", a.descriptionText.getText().toString());
        // Posters load through the test server, so waiting on this path proves the icono URL was
        // used.
        waitFor(() -> server.requests.contains("local/img/alfa.png"));

        // The first click lifts the line limit to Integer.MAX_VALUE and flips the label; the
        // second restores the 5-line limit, so changing the collapsed limit means changing the 5
        // below.
        a.moreInfoLabel.performClick();
        assertEquals("Menos información", a.moreInfoLabel.getText().toString());
        assertEquals(Integer.MAX_VALUE, a.descriptionText.getMaxLines());
        a.moreInfoLabel.performClick();
        assertEquals("Más información", a.moreInfoLabel.getText().toString());
        assertEquals(5, a.descriptionText.getMaxLines());

        // Play starts ExoPlayerActivity with the url and name from movieJson as videoUrl and
        // title.
        a.playButton.performClick();
        Intent play = nextStarted();
        assertEquals(ExoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(MoviePlayersTest.ALFA, play.getStringExtra("videoUrl"));
        assertEquals("Alfa", play.getStringExtra("title"));
    }

    @Test
    public void fullCategoryListsMoviesAndItsButtonsWork() {
        PeliSeriesVertical home = home();
        row(home, "ACCION").findViewById(R.id.btnVerTodo).performClick();
        FullCategoryVertical a = Robolectric.buildActivity(FullCategoryVertical.class, nextStarted()).setup().get();
        idleFor(100);
        assertEquals("ACCION", ((TextView) a.findViewById(R.id.textFullCategoryTitle)).getText().toString());
        RecyclerView grid = a.findViewById(R.id.recyclerFullCategory);
        // All 21 ACCION movies appear, one more than the home row.
        assertEquals(21, grid.getAdapter().getItemCount());

        View first = grid.getChildAt(0);
        String name = ((TextView) first.findViewById(R.id.textViewTitle)).getText().toString();
        first.performClick();
        assertEquals(MiniPlayerMoviesVertical.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(name, new Gson().fromJson(PlaybackUtils.movieJson, JsonObject.class).get("name").getAsString());

        a.findViewById(R.id.btnFullCategorySearch).performClick();
        assertEquals(SearchActivityVertical.class.getName(), nextStarted().getComponent().getClassName());
        // The back button finishes this screen without starting another.
        a.findViewById(R.id.btnFullCategoryBack).performClick();
        assertTrue(a.isFinishing());
    }
}
