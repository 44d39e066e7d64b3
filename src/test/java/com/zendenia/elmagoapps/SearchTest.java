/*
 * Drives the TV and phone search screens under Robolectric against the local test server. On TV,
 * results load 20 at a time behind a "MAS" card and are filtered by clicking keys of an on-screen
 * keyboard grid; on the phone, they are filtered by text typed in a field. The helpers turn key
 * labels into grid positions, click them in order, and find result cards by name. Each test then
 * checks which activity is started next and what it receives: intent extras on TV, static fields
 * of PlaybackUtils on the phone.
 */
package com.zendenia.elmagoapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchTest extends AppTest {

    /** The card at an adapter position, after a layout pass. */
    private static View card(RecyclerView list, int position) {
        idleFor(100);
        // Scrolling first makes the RecyclerView bind a holder for a position that may be off
        // screen. The idles before and after let pending layout run, because
        // findViewHolderForAdapterPosition only sees bound holders.
        list.scrollToPosition(position);
        idleFor(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int keyPosition(String k) {
        // Maps a key label to its adapter position in the keyboard grid: digits 0 to 9 first, then
        // A to Z from 10 (so "M" is 22), then space at 36, "<<" at 37 and "OK" at 38. Any other
        // string, lowercase letters included, gives -1.
        return " ".equals(k) ? 36 : "<<".equals(k) ? 37 : "OK".equals(k) ? 38 : "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(k);
    }

    private static void type(SearchActivity a, String... keys) {
        for (String k : keys) card(a.alphabetRecycler, keyPosition(k)).performClick();
    }

    private static int positionOf(SearchActivity a, String name) {
        // Returns the first result whose name matches exactly; a name that is not there fails the
        // test with an AssertionError.
        for (int i = 0; i < a.results.size(); i++) if (a.results.get(i).name.equals(name)) return i;
        throw new AssertionError(name + " not in results");
    }

    @Test
    public void tvSearchPagesTypesFiltersAndOpens() {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        waitFor(() -> a.results.size() == 25);
        assertTrue(server.requests.contains("raw.githubusercontent.com/demo-user/femon/refs/heads/main/series.json"));
        // 20 results and the "MAS" card, which shows the rest
        assertEquals(21, a.resultsAdapter.getItemCount());
        View more = card(a.resultsRecycler, 20);
        assertEquals("MAS", ((TextView) more.findViewById(R.id.textViewName)).getText().toString());
        more.performClick();
        // After the MAS click the adapter holds all 25 loaded results and no MAS card.
        assertEquals(25, a.resultsAdapter.getItemCount());

        // on-screen keyboard: type, space, delete; the results follow the name filter
        type(a, "M", "A", "R", " ", "A");
        // Each key click updates the status line and refilters at once. "MAR A" leaves one result,
        // and deleting the last character keeps the trailing space, which matches two.
        assertEquals("Buscar: MAR A", a.statusText.getText().toString());
        assertEquals(1, a.results.size());
        type(a, "<<");
        assertEquals("Buscar: MAR ", a.statusText.getText().toString());
        assertEquals(2, a.results.size());

        // focus shows the result's poster as background
        View mar = card(a.resultsRecycler, positionOf(a, "Mar Azul"));
        assertTrue(mar.requestFocus());
        waitFor(() -> server.requests.contains("local/h/marazul.jpg"));

        // a series opens its mini player with the series
        mar.performClick();
        Intent series = nextStarted();
        assertEquals(MiniPlayerSeries.class.getName(), series.getComponent().getClassName());
        assertEquals("Mar Azul", new Gson().fromJson(series.getStringExtra("seriesJson"), SeriesItem.class).getNombre());

        // a movie opens the movie mini player with up to 10 other movies of its category
        type(a, "<<", "<<", "<<", "<<", "R", "A", "Y", "O");
        assertEquals(14, a.results.size());
        card(a.resultsRecycler, positionOf(a, "Rayo 3")).performClick();
        Intent movie = nextStarted();
        assertEquals(MiniPlayerMovies.class.getName(), movie.getComponent().getClassName());
        assertEquals("Rayo 3", movie.getStringExtra("movieTitle"));
        assertEquals("http://127.0.0.1:8089/v/rayo3.mp4", movie.getStringExtra("movieUrl"));
        MovieItem[] samples = new Gson().fromJson(movie.getStringExtra("categorySamplesJson"), MovieItem[].class);
        assertEquals(10, samples.length);
        for (MovieItem m : samples) {
            assertTrue(m.getName(), m.getName().matches("Rayo \\d+") && !m.getName().equals("Rayo 3"));
        }
    }

    @Test
    public void phoneSearchFiltersAsTypedAndOpens() {
        SearchActivityVertical a = Robolectric.buildActivity(SearchActivityVertical.class).setup().get();
        waitFor(() -> !a.filteredItems.isEmpty());
        a.searchInput.requestFocus();
        // Setting the text refilters at once and ignores case: "be" finds Beta here, and later
        // "SO" finds Sol.
        a.searchInput.setText("be");
        assertEquals(1, a.filteredItems.size());
        assertEquals("Beta", a.filteredItems.get(0).name);
        // Down moves from the field to the results
        idleFor(100);
        // The field consumes DPAD_DOWN and moves focus to the first result card. The idle before
        // it lets the filtered list lay out, so getChildAt(0) exists.
        assertTrue(a.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)));
        View beta = a.resultsRecycler.getChildAt(0);
        assertTrue(beta.hasFocus());
        assertFalse(a.searchInput.hasFocus());
        beta.performClick();
        assertEquals(MiniPlayerMoviesVertical.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(PlaybackUtils.movieJson.contains("\"url\":\"http://127.0.0.1:8089/movies/beta.wav\""));

        a.searchInput.setText("SO");
        assertEquals("Sol", a.filteredItems.get(0).name);
        idleFor(100);
        a.resultsRecycler.getChildAt(0).performClick();
        assertEquals(MiniPlayerSeriesVertical.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Sol", new Gson().fromJson(PlaybackUtils.selectedSeriesJson, SeriesItem.class).getNombre());
    }
}
