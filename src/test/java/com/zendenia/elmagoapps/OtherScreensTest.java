/*
 * Robolectric tests for screens outside the movie flow: the second home screen, which checks the
 * session and account record and then loads live categories, the selection screen, which picks
 * movie or series screens by orientation, and the channel list. Account state, database records
 * and remote config values are arranged through static hooks such as setRemoteValue, denyReads and
 * setFetchError before each screen is built. Outcomes are read from the last toast and the next
 * started intent. The channel list reads PlaybackUtils.categoriesJson, which the second home
 * fills, so its test sets that shared field directly.
 */
package com.zendenia.elmagoapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;

public class OtherScreensTest extends AppTest {

    /**
     * Lets 600 ms of start-up work run so the session check has acted; results that arrive later
     * are still polled for by the callers.
     */
    private static EpisodeItemVertical startEpisodeHome() {
        EpisodeItemVertical a = Robolectric.buildActivity(EpisodeItemVertical.class).setup().get();
        idleFor(600);
        return a;
    }

    /**
     * Waits for this exact toast, then requires login to be the next screen started.
     */
    private static void assertSentToLogin(String toast) {
        waitFor(() -> toast.equals(lastToast()));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void secondHomeShowsRemoteCategories() {
        // This screen takes json2_url as a plain address, unlike the Base64 value PlayerTest gives
        // MainActivity.
        account("eva@example.com", "clave1", true);
        FirebaseRemoteConfig.setRemoteValue("json2_url", "https://catalog.example/live/canales.json");
        EpisodeItemVertical a = startEpisodeHome();
        RecyclerView list = a.findViewById(R.id.recyclerViewCategories);
        waitFor(() -> list.getAdapter() != null);
        idleFor(100);
        // The first item is taken by adapter position, so it must already be laid out after the
        // 100 ms idle.
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Noticias", ((CaptionHolder) list.getChildViewHolder(first)).caption.getText().toString());
        // More than one category is loaded, and the same data is kept in
        // PlaybackUtils.categoriesJson for later screens.
        assertTrue(list.getAdapter().getItemCount() > 1);
        assertTrue(PlaybackUtils.categoriesJson.contains("Noticias"));
        first.performClick(); // the list has no click target here: nothing opens, nothing breaks
        assertNull(nextStarted());
    }

    @Test
    public void secondHomeChecksSessionRecordAndConfig() {
        // a record that is missing, expired or unreadable sends the user back to login
        String uid = account("ivo@example.com", "clave2", true);
        // Setting the user's record to null removes it, which gives the not-found case; that case
        // also signs the user out.
        FirebaseDatabase.getInstance().getReference("usuarios/" + uid).setValue(null);
        startEpisodeHome();
        assertSentToLogin("Usuario no encontrado en la base de datos.");
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        uid = account("ivo@example.com", "clave2", true);
        // A past moment stored under benzymyentou makes the account count as expired.
        FirebaseDatabase.getInstance().getReference("usuarios/" + uid + "/benzymyentou").setValue("01/01/2000 00:00:00");
        startEpisodeHome();
        assertSentToLogin("Tu cuenta ha expirado.");

        account("ivo@example.com", "clave2", true);
        // Refused reads of usuarios make the check itself fail, with its own toast.
        FirebaseDatabase.denyReads("usuarios");
        startEpisodeHome();
        assertSentToLogin("Error al validar el usuario.");

        // a body that is not a category list shows the load error
        FirebaseDatabase.reset();
        // After reset lifts the read denial, the remaining cases pass validation and reach the
        // category load.
        account("ivo@example.com", "clave2", true);
        // A body from the local server that is not a category list.
        String bad = "http://127.0.0.1:8089/home/bad.json";
        FirebaseRemoteConfig.setRemoteValue("json2_url", bad);
        startEpisodeHome();
        waitFor(() -> ("Error al cargar datos JSON desde: " + bad).equals(lastToast()));

        // a failed config fetch falls back to ".json", which cannot load
        FirebaseRemoteConfig.setFetchError("offline");
        startEpisodeHome();
        waitFor(() -> "Error al cargar datos JSON desde: .json".equals(lastToast()));

        // no session: the user is told the app will close (it exits two seconds later)
        FirebaseAuth.getInstance().signOut();
        startEpisodeHome();
        // The toast is shown during start-up, so it is read at once; the later exit is not
        // asserted.
        assertEquals("No se encontró sesión iniciada. Se cerrará la app.", lastToast());
    }

    @Test
    public void selectionOpensMoviesOrSeriesByOrientation() {
        // Landscape chooses the TV screens for both options.
        RuntimeEnvironment.setQualifiers("land");
        SelectionActivity a = Robolectric.buildActivity(SelectionActivity.class).setup().get();
        idle();
        // The first option holds focus right after start.
        assertTrue(a.firstOption.hasFocus());
        a.firstOption.performClick();
        assertEquals(PeliSeriesNetflixActivity.class.getName(), nextStarted().getComponent().getClassName());
        a.secondOption.performClick();
        assertEquals(Series.class.getName(), nextStarted().getComponent().getClassName());

        // Portrait chooses the vertical screens for both options.
        RuntimeEnvironment.setQualifiers("port");
        a = Robolectric.buildActivity(SelectionActivity.class).setup().get();
        a.firstOption.performClick();
        assertEquals(PeliSeriesVertical.class.getName(), nextStarted().getComponent().getClassName());
        a.secondOption.performClick();
        assertEquals(SeriesVertical.class.getName(), nextStarted().getComponent().getClassName());
    }

    private static RecyclerView channelList(String category) {
        // Opens the channel list for the one category passed as categoryName.
        ChannelListActivity a = Robolectric.buildActivity(ChannelListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChannelListActivity.class).putExtra("categoryName", category)).setup().get();
        idleFor(100);
        return a.findViewById(R.id.recyclerViewChannels);
    }

    @Test
    public void channelListPlaysAndKeepsFavourites() {
        // With no channel data at all the list only toasts.
        PlaybackUtils.allChannelsJson = null;
        PlaybackUtils.categoriesJson = null;
        channelList("Noticias");
        assertEquals("Faltan datos de canales", lastToast());

        // Single-quoted JSON with two categories; the Web channel carries a WEBVIEW2 type and a
        // headers2 map.
        PlaybackUtils.categoriesJson = "[{'name':'Noticias','samples':[{'name':'Uno','url':'http://127.0.0.1:8089/live/uno.m3u8'},"
                + "{'name':'Dos','url':'http://127.0.0.1:8089/live/dos.m3u8'}]},{'name':'Web','samples':[{'name':'Tres','url':"
                + "'https://media-source.example/tres.html','type':'WEBVIEW2','headers2':{'Referer':'https://media-source.example/'}}]}]";
        // A category name absent from the data gives the same toast as no data.
        channelList("Deportes");
        assertEquals("Faltan datos de canales", lastToast());

        RecyclerView list = channelList("Noticias");
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 1 is Dos, the second sample of Noticias.
        View dos = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Dos", ((ChannelViewHolder3) list.getChildViewHolder(dos)).nameView.getText().toString());
        // A regular channel plays in PlayerActivity, and the intent carries a globalIndex extra.
        dos.performClick();
        Intent play = nextStarted();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.hasExtra("globalIndex"));
        // The long click is consumed, adds the channel to favourites, and the stored list starts
        // with Dos.
        assertTrue(dos.performLongClick());
        assertEquals("Canal agregado a favoritos", lastToast());
        ArrayList<ChannelItem> favourites = FavoritesManager.getFavorites(RuntimeEnvironment.getApplication());
        assertEquals("Dos", favourites.get(0).getName());

        // a WEBVIEW2 channel opens the web player with its headers, then ends this process
        list = channelList("Web");
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        play = nextStarted();
        assertEquals(Player2.class.getName(), play.getComponent().getClassName());
        assertEquals("https://media-source.example/tres.html", play.getStringExtra("webUrl"));
        assertTrue(play.getStringExtra("headers2").contains("\"Referer\":\"https://media-source.example/\""));
        // ShadowProcess records that this process was killed, which the WEBVIEW2 launch triggers.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
