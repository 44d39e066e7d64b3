/*
 * Robolectric tests for the landscape TV movie screens, run at a 1280x720 dp landscape qualifier:
 * the row home with its hero panel and side menu, the category list with its poster grid, and the
 * preview player. Tests open a screen, wait for the catalogue to fill it, move focus or send D-pad
 * keys, and check the intents captured by nextStarted. The preview screen receives its movie and
 * the whole row as intent extras and plays through the player held by ExoPlayerManagerMovies,
 * which the full-screen activity takes over, so that player is released after every test. Progress
 * saved with MoviePlayersTest.progress before a screen is built feeds its continue row.
 */
package com.zendenia.elmagoapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** TV movie screens: PeliSeriesNetflixActivity, PeliSeries and MiniPlayerMovies. */
@Config(qualifiers = "w1280dp-h720dp-land")
public class MoviesTest extends AppTest {

    /**
     * The manager's player passes from one activity to the next (see the full-screen test), so it
     * is released after each test to give the next test its own.
     */
    @After
    public void releaseSharedPlayer() {
        ExoPlayerManagerMovies.releaseMoviePlayer();
    }

    /**
     * Waits until layoutAllCategories has rows, then 100 ms more so each row's RecyclerView has
     * laid-out posters.
     */
    private PeliSeriesNetflixActivity netflix() {
        PeliSeriesNetflixActivity a = Robolectric.buildActivity(PeliSeriesNetflixActivity.class).setup().get();
        ViewGroup rows = a.findViewById(R.id.layoutAllCategories);
        waitFor(() -> rows.getChildCount() > 0);
        idleFor(100);
        return a;
    }

    /**
     * Returns the poster list of the i-th row in on-screen order, which counts the continue row
     * when one is shown.
     */
    private static RecyclerView row(PeliSeriesNetflixActivity a, int i) {
        return ((ViewGroup) a.findViewById(R.id.layoutAllCategories)).getChildAt(i).findViewById(R.id.recyclerRow);
    }

    private static String rowTitle(PeliSeriesNetflixActivity a, int i) {
        return ((TextView) ((ViewGroup) a.findViewById(R.id.layoutAllCategories)).getChildAt(i).findViewById(R.id.textCategoryTitle)).getText().toString();
    }

    /** The laid-out poster of the row that shows the named movie. */
    private static View poster(RecyclerView row, String name) {
        // Maps each attached child back to its adapter position to read its MovieItem; only
        // laid-out posters are searched, so a movie scrolled out of view is reported as not shown.
        PosterAdapter adapter = (PosterAdapter) row.getAdapter();
        for (int i = 0; i < row.getChildCount(); i++) {
            View v = row.getChildAt(i);
            if (((MovieItem) adapter.items.get(row.getChildAdapterPosition(v))).getName().equals(name)) return v;
        }
        throw new AssertionError(name + " not shown");
    }

    @Test
    public void netflixBuildsRowsContinueRowAndHero() {
        // Same progress as the phone test: 3000/20000 is 15% and 19500/20000 is 97.5%.
        MoviePlayersTest.progress("Alfa", 3000, 20000);
        MoviePlayersTest.progress("Beta", 19500, 20000);
        PeliSeriesNetflixActivity a = netflix();
        assertTrue(server.requests.contains("media-panel.example/edit/as1d9a819/pelis.json"));
        ViewGroup rows = a.findViewById(R.id.layoutAllCategories);
        // Three rows: the continue row plus the two catalogue categories.
        assertEquals(3, rows.getChildCount());
        assertEquals("Continuar Viendo", rowTitle(a, 0));
        assertEquals("RECOMENDADOS", rowTitle(a, 1));
        assertEquals("ACCION", rowTitle(a, 2));
        // Beta is past 95% and left out; Alfa takes its missing details from the catalogue.
        PosterAdapter continueRow = (PosterAdapter) row(a, 0).getAdapter();
        assertEquals(1, continueRow.getItemCount());
        assertEquals("Un faro en la niebla.", ((MovieItem) continueRow.items.get(0)).getDescripcion());
        assertEquals(3, row(a, 1).getAdapter().getItemCount());
        // ACCION shows 20 of its 21 movies, the same limit the phone rows use.
        assertEquals(20, row(a, 2).getAdapter().getItemCount());

        TextView info = a.findViewById(R.id.textHeroInfo);
        // Before focus moves, the hero already shows one movie's year, genre, length and quality
        // joined by " | ".
        assertEquals("2021 | Drama | 20 s | HD", info.getText().toString());
        poster(row(a, 1), "Beta").requestFocus();
        // The hero texts are read only after idle(), as the focus change may update them through
        // queued work.
        idle();
        assertEquals("2019 | Aventura | 20 s | HD", info.getText().toString());
        assertEquals("Dos hermanos y un tren.", ((TextView) a.findViewById(R.id.textHeroSinopsis)).getText().toString());
    }

    @Test
    public void netflixSideMenuOpensAndClosesAndOpensScreens() {
        PeliSeriesNetflixActivity a = netflix();
        View first = row(a, 0).getChildAt(0);
        View option1 = a.findViewById(R.id.layoutMenuOpcion1);
        View text1 = option1.findViewById(R.id.textMenu);
        // With a poster focused the menu labels are hidden; D-pad left from the poster expands the
        // menu, shows textMenu and moves focus to the first option.
        first.requestFocus();
        assertEquals(View.GONE, text1.getVisibility());
        first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(View.VISIBLE, text1.getVisibility());
        assertTrue(option1.isFocused());
        // Right is sent to the activity, since focus now sits in the menu; it collapses the menu
        // and gives focus back to the same poster.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(View.GONE, text1.getVisibility());
        assertTrue(first.isFocused());
        first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        // Back while the menu is open only collapses it, so the activity stays open.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, text1.getVisibility());
        assertFalse(a.isFinishing());

        // Options 2 to 4 open Series, PeliSeries and SearchActivity; option 1 is not clicked here.
        a.findViewById(R.id.layoutMenuOpcion2).performClick();
        assertEquals(Series.class.getName(), nextStarted().getComponent().getClassName());
        a.findViewById(R.id.layoutMenuOpcion3).performClick();
        assertEquals(PeliSeries.class.getName(), nextStarted().getComponent().getClassName());
        a.findViewById(R.id.layoutMenuOpcion4).performClick();
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void netflixPosterOpensMiniPlayerAndContinuePosterOpensFullScreen() {
        MoviePlayersTest.progress("Alfa", 3000, 20000);
        PeliSeriesNetflixActivity a = netflix();
        // A catalogue poster opens MiniPlayerMovies with each field as its own extra plus the
        // whole RECOMENDADOS row as JSON, three entries, for the recommendations list.
        poster(row(a, 1), "Beta").performClick();
        Intent mini = nextStarted();
        assertEquals(MiniPlayerMovies.class.getName(), mini.getComponent().getClassName());
        assertEquals("Beta", mini.getStringExtra("movieTitle"));
        assertEquals(MoviePlayersTest.L + "movies/beta.wav", mini.getStringExtra("movieUrl"));
        assertEquals(MoviePlayersTest.L + "img/beta.png", mini.getStringExtra("movieIcon"));
        assertEquals(MoviePlayersTest.L + "img/beta-h.png", mini.getStringExtra("movieIconHorizontal"));
        assertEquals("Dos hermanos y un tren.", mini.getStringExtra("movieDescription"));
        MovieItem[] row = new Gson().fromJson(mini.getStringExtra("categorySamplesJson"), MovieItem[].class);
        assertEquals(3, row.length);

        // A continue poster skips the preview and goes straight to FullScreenPlayerActivity with
        // the saved movie's url.
        poster(row(a, 0), "Alfa").performClick();
        Intent full = nextStarted();
        assertEquals(FullScreenPlayerActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("Alfa", full.getStringExtra("movieTitle"));
        assertEquals(MoviePlayersTest.ALFA, full.getStringExtra("movieUrl"));
    }

    /**
     * Waits until the category adapter has items, which happens after the catalogue request, then
     * lets the grid lay out.
     */
    private PeliSeries peliSeries() {
        PeliSeries a = Robolectric.buildActivity(PeliSeries.class).setup().get();
        RecyclerView categories = a.findViewById(R.id.recyclerViewCategories);
        waitFor(() -> categories.getAdapter().getItemCount() > 0);
        idleFor(100);
        return a;
    }

    /** The laid-out grid poster that shows the named movie. */
    private static View gridPoster(PeliSeries a, String name) {
        // Matches the textViewTitle of each attached grid cell exactly; cells not laid out are not
        // searched.
        RecyclerView grid = a.findViewById(R.id.recyclerViewMovies);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((TextView) grid.getChildAt(i).findViewById(R.id.textViewTitle)).getText().toString().equals(name)) return grid.getChildAt(i);
        }
        throw new AssertionError(name + " not shown");
    }

    @Test
    public void peliSeriesShowsCategoriesGridAndBanner() {
        PeliSeries a = peliSeries();
        assertTrue(server.requests.contains("media-host.example/edit/as1d9a819/pelis.json"));
        RecyclerView categories = a.findViewById(R.id.recyclerViewCategories);
        RecyclerView grid = a.findViewById(R.id.recyclerViewMovies);
        // Two category entries are laid out with ACCION at index 1, and the grid starts with three
        // movies, the size of RECOMENDADOS.
        assertEquals(2, categories.getChildCount());
        assertEquals("ACCION", ((TextView) categories.getChildAt(1)).getText().toString());
        // The grid lays out six posters per line.
        assertEquals(6, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getAdapter().getItemCount());

        // Focus alone, with no click, switches the grid to ACCION's 21 movies; clicking the first
        // category switches back to three. The 100 ms idles let the adapter swap and layout run.
        categories.getChildAt(1).requestFocus();
        idleFor(100);
        assertEquals(21, grid.getAdapter().getItemCount());
        categories.getChildAt(0).performClick();
        idleFor(100);
        assertEquals(3, grid.getAdapter().getItemCount());

        // Focusing Gamma leaves the wide banner a plain black ColorDrawable.
        ImageView banner = a.findViewById(R.id.imageViewBackgroundWide);
        gridPoster(a, "Gamma").requestFocus();
        assertEquals(Color.BLACK, ((ColorDrawable) banner.getDrawable()).getColor());
        // Clearing the request log first means the wait below matches only the fetch of Beta's
        // horizontal image made when Beta gains focus.
        server.requests.clear();
        gridPoster(a, "Beta").requestFocus();
        waitFor(() -> server.requests.contains("local/img/beta-h.png"));
    }

    @Test
    public void peliSeriesResizesPanelsAndOpensSearchAndMovies() {
        PeliSeries a = peliSeries();
        View left = a.findViewById(R.id.panelLeft);
        // D-pad right collapses the left panel to weight 0 and left restores weight 2; both are
        // compared with zero tolerance.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(0f, ((LinearLayout.LayoutParams) left.getLayoutParams()).weight, 0f);
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(2f, ((LinearLayout.LayoutParams) left.getLayoutParams()).weight, 0f);

        a.findViewById(R.id.btnSearch).performClick();
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Grid posters open the same preview screen as the row screen, with the current category's
        // three movies as the row.
        gridPoster(a, "Beta").performClick();
        Intent mini = nextStarted();
        assertEquals(MiniPlayerMovies.class.getName(), mini.getComponent().getClassName());
        assertEquals("Beta", mini.getStringExtra("movieTitle"));
        assertEquals(MoviePlayersTest.L + "movies/beta.wav", mini.getStringExtra("movieUrl"));
        assertEquals(3, new Gson().fromJson(mini.getStringExtra("categorySamplesJson"), MovieItem[].class).length);
    }

    /** MiniPlayerMovies opened for a movie of the RECOMENDADOS row, as a poster click opens it. */
    private static Intent miniFor(String title) {
        // A three-movie row in the JSON form the preview reads; only name and url are set for each
        // entry.
        String row = "[{\"name\":\"Alfa\",\"url\":\"" + MoviePlayersTest.ALFA + "\"},{\"name\":\"Beta\",\"url\":\""
                + MoviePlayersTest.L + "movies/beta.wav\"},{\"name\":\"Gamma\",\"url\":\"" + MoviePlayersTest.L + "movies/gamma.wav\"}]";
        // The movie url follows the movies/ plus lowercased title plus .wav pattern, e.g. Beta
        // gives movies/beta.wav; the description stays the same whatever the title.
        return new Intent(RuntimeEnvironment.getApplication(), MiniPlayerMovies.class).putExtra("movieTitle", title)
                .putExtra("movieUrl", MoviePlayersTest.L + "movies/" + title.toLowerCase() + ".wav")
                .putExtra("movieDescription", "Un faro en la niebla.").putExtra("categorySamplesJson", row);
    }

    @Test
    public void miniPlayerPlaysPreviewAndRecommendsTheOthers() {
        MiniPlayerMovies a = Robolectric.buildActivity(MiniPlayerMovies.class, miniFor("Alfa")).setup().get();
        // The preview plays through the manager's player, which must be the one attached to
        // player_view.
        ExoPlayer player = ExoPlayerManagerMovies.getMoviePlayer(a);
        assertSame(player, ((PlayerView) a.findViewById(R.id.player_view)).getPlayer());
        assertEquals(MoviePlayersTest.ALFA, player.getCurrentMediaItem().localConfiguration.uri.toString());
        // The server request for alfa.wav is checked only once the player reports it is playing.
        MoviePlayersTest.playUntil(player::isPlaying);
        assertTrue(server.requests.contains("local/movies/alfa.wav"));
        // The title label prefixes "Título: " to the movie name.
        assertEquals("Título: Alfa", ((TextView) a.findViewById(R.id.textViewTitle)).getText().toString());

        RecyclerView recs = a.findViewById(R.id.recyclerViewRecommendations);
        idleFor(100);
        // Two recommendations: the row's three movies minus Alfa, the one playing, leaving Beta
        // first.
        assertEquals(2, recs.getAdapter().getItemCount());
        // Choosing a recommendation restarts the preview for Beta with the same row JSON and
        // finishes this screen; the manager then hands out a different player, so the old one was
        // released on the way out.
        recs.getChildAt(0).performClick();
        Intent next = nextStarted();
        assertEquals("Beta", next.getStringExtra("movieTitle"));
        assertEquals(a.getIntent().getStringExtra("categorySamplesJson"), next.getStringExtra("categorySamplesJson"));
        assertTrue(a.isFinishing());
        assertFalse(player == ExoPlayerManagerMovies.getMoviePlayer(a));
    }

    @Test
    public void miniPlayerFullScreenTakesOverThePreview() {
        MiniPlayerMovies a = Robolectric.buildActivity(MiniPlayerMovies.class, miniFor("Alfa")).setup().get();
        ExoPlayer player = ExoPlayerManagerMovies.getMoviePlayer(a);
        MoviePlayersTest.playUntil(player::isPlaying);
        // Full screen is opened from a running preview.
        a.findViewById(R.id.btn_fullscreen).performClick();
        Intent full = nextStarted();
        assertEquals(FullScreenPlayerActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("Alfa", full.getStringExtra("movieTitle"));

        FullScreenPlayerActivity f = Robolectric.buildActivity(FullScreenPlayerActivity.class, full).setup().get();
        // The new activity takes over the same player instance and shows no loading indicator.
        assertSame(player, ((StyledPlayerView) f.findViewById(R.id.fullscreenPlayerView)).getPlayer());
        assertEquals(View.GONE, f.findViewById(R.id.fullscreenLoading).getVisibility());
        // The server saw alfa.wav requested exactly once, so moving to full screen did not reload
        // the stream.
        assertEquals(1, server.requests.stream().filter("local/movies/alfa.wav"::equals).count());
    }

    @Test
    public void miniPlayerBackSavesProgress() {
        MiniPlayerMovies a = Robolectric.buildActivity(MiniPlayerMovies.class, miniFor("Alfa")).setup().get();
        ExoPlayer player = ExoPlayerManagerMovies.getMoviePlayer(a);
        // Plays past 1000 ms so a real position exists when Back is pressed.
        MoviePlayersTest.playUntil(() -> player.getCurrentPosition() > 1000);
        a.onBackPressed();
        assertTrue(a.isFinishing());
        // Progress is stored per title as a JSON string holding duration as a string value; the
        // string itself is the assertion message, so a failure shows what was saved.
        String saved = (String) PlaybackUtils.loadWatchProgress(a).get("Alfa");
        assertTrue(saved, saved.contains("\"duration\":\"20000\""));
    }
}
