/*
 * Tests the home screen against the local catalogue server. Before each test there is a signed-in
 * account with a valid record, Remote Config hands out the catalogue address, and PlaybackUtils'
 * cached JSON is cleared. The tests cover the category and channel grids, presence in the
 * database, clicks that open the players and the menu screens by orientation, and the double-back
 * exit. They also cover the error paths for no session, a missing or expired user record, and an
 * empty or malformed catalogue.
 */
package com.zendenia.elmagoapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.util.Base64;
import java.util.List;
import java.util.Map;

public class HomeTest extends AppTest {

    private String uid;
    /**
     * Kept so tests can drive the lifecycle or a configuration change of the activity that start()
     * built.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void signedInWithCatalogue() {
        uid = account("ana@example.com", "secreta", true);
        serve("home/channels.json");
        // Cleared so the category-click test can show that opening a player fills these statics
        // anew.
        PlaybackUtils.categoriesJson = null;
        PlaybackUtils.allChannelsJson = null;
    }

    /** Remote Config hands out the Base64 of this local catalogue address. */
    private static void serve(String path) {
        // Reset first so a second serve call within one test replaces the value set in the @Before
        // step.
        FirebaseRemoteConfig.reset();
        String url = "http://127.0.0.1:" + catalogue.CatalogueServer.PORT + "/" + path;
        FirebaseRemoteConfig.setRemoteValue("json2_url", Base64.getEncoder().encodeToString(url.getBytes()));
    }

    /** Launches the home screen and runs its 500 ms start-up task. */
    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idleFor(500);
        return controller.get();
    }

    private MainActivity loaded() {
        MainActivity a = start();
        // The channel adapter is created only after the catalogue download finishes off the main
        // thread, so the test polls.
        waitFor(() -> a.channelAdapter != null);
        return a;
    }

    private static View row(RecyclerView list, int position) {
        // An explicit measure and layout at 1000 by 2000 pixels binds the rows, so a holder for
        // the position exists before it is looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Intent opened(Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so successive calls check
        // successive launches in order.
        Intent next = nextStarted();
        assertNotNull("nothing started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void catalogueFillsCategoriesAndGridWhilePresenceIsOnline() {
        MainActivity a = loaded();
        assertTrue(server.requests.contains("local/home/channels.json"));
        assertEquals(2, a.categoriesRecycler.getAdapter().getItemCount());
        assertEquals("Deportes", text(row(a.categoriesRecycler, 1), R.id.categoryName));
        assertEquals(2, a.channelsRecycler.getAdapter().getItemCount());
        View second = row(a.channelsRecycler, 1);
        assertEquals("Canal Dos", text(second, R.id.channelCardName));
        assertEquals("2", text(second, R.id.channelCardNumber));
        // Presence: online for this session, offline on leaving.
        Map<?, ?> presence = (Map<?, ?>) read("usuarios/" + uid + "/presence");
        // Presence is written under the user's record; its sessionId must equal the presence
        // manager's, and destroying the activity must flip the state to offline.
        assertEquals("online", presence.get("state"));
        assertEquals(a.presenceManager.sessionId, presence.get("sessionId"));
        controller.pause().stop().destroy();
        assertEquals("offline", ((Map<?, ?>) read("usuarios/" + uid + "/presence")).get("state"));
    }

    @Test
    public void categoryAndChannelClicksOpenPlayersAndLongPressAddsFavourite() {
        MainActivity a = loaded();
        // Tapping the second category swaps the grid to that category's channels, so row 0 is now
        // channel three.
        row(a.categoriesRecycler, 1).performClick();
        View tres = row(a.channelsRecycler, 0);
        assertEquals("Canal Tres", text(tres, R.id.channelCardName));
        assertEquals("3", text(tres, R.id.channelCardNumber));

        tres.performClick();
        assertEquals(3, opened(PlayerActivity.class).getIntExtra("globalIndex", 0));
        assertTrue(PlaybackUtils.categoriesJson.contains("Deportes"));
        // allChannelsJson holds the catalogue's four channels across both categories, while each
        // category's grid shows two.
        List<?> numbered = new Gson().fromJson(PlaybackUtils.allChannelsJson, List.class);
        assertEquals(4, numbered.size());

        tres.performLongClick();
        assertEquals("Canal agregado a favoritos", lastToast());
        assertEquals("Canal Tres", FavoritesManager.getFavorites(a).get(0).getName());

        // The second channel of this category opens Player2 with its web address and headers
        // passed as extras, and the test expects the app's process to be killed after the launch.
        row(a.channelsRecycler, 1).performClick();
        Intent web = opened(Player2.class);
        assertEquals("http://127.0.0.1:8089/home/web.html", web.getStringExtra("webUrl"));
        assertEquals("{\"Referer\":\"http://127.0.0.1:8089/home/\"}", web.getStringExtra("headers2"));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void menuOpensScreensByOrientationAndRotationSetsColumns() {
        MainActivity a = loaded();
        // Portrait gives 3 columns; after the +land qualifier and a configuration change the same
        // activity shows 5, and the movie and series buttons open different screens.
        assertEquals(3, ((GridLayoutManager) a.channelsRecycler.getLayoutManager()).getSpanCount());
        a.findViewById(R.id.menuMovies).performClick();
        opened(PeliSeriesVertical.class);
        a.findViewById(R.id.menuSeries).performClick();
        opened(SeriesVertical.class);

        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(5, ((GridLayoutManager) a.channelsRecycler.getLayoutManager()).getSpanCount());
        a.findViewById(R.id.menuMovies).performClick();
        opened(PeliSeriesNetflixActivity.class);
        a.findViewById(R.id.menuSeries).performClick();
        opened(Series.class);

        a.findViewById(R.id.menuAppIcon).performClick();
        assertEquals("Icono App presionado", lastToast());
        a.findViewById(R.id.menuFavorites).performClick();
        opened(FavoritesActivity.class);

        a.findViewById(R.id.menuAdults).performClick();
        AlertDialog pin = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Contenido Adultos", shadowOf(pin).getTitle().toString());
        ((EditText) shadowOf(pin).getView()).setText("1234");
        pin.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        opened(AdultosActivity.class);
    }

    /** On a 320 dp phone held upright the menu wraps, so every item shows whole and a tap reaches it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void portraitPhoneShowsEveryMenuItemWholeAndATapOnAdultsAsksForThePin() {
        MainActivity a = loaded();
        View root = a.getWindow().getDecorView();
        for (int id : new int[]{R.id.menuMovies, R.id.menuSeries, R.id.menuAppIcon, R.id.menuFavorites, R.id.menuAdults}) {
            TextView item = a.findViewById(id);
            int[] at = new int[2];
            item.getLocationInWindow(at);
            assertTrue(item.getText() + " is cut", at[0] >= 0 && at[0] + item.getWidth() <= root.getWidth() && item.getWidth() > 0);
            assertEquals(1, item.getLineCount());
        }
        View adults = a.findViewById(R.id.menuAdults);
        int[] at = new int[2];
        adults.getLocationInWindow(at);
        // The tap is sent as raw touch events at the item's centre through the decor view, so it
        // must land on the item itself and not on anything overlapping it.
        float x = at[0] + adults.getWidth() / 2f, y = at[1] + adults.getHeight() / 2f;
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        assertEquals("Contenido Adultos", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity a = loaded();
        // The first press toasts and arms a two-second window; after 2000 ms it has lapsed, so the
        // next press only re-arms it and the one right after finishes.
        a.onBackPressed();
        assertEquals("Presione nuevamente para salir.", lastToast());
        idleFor(2000);
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void noSessionToastsAndExits() {
        FirebaseAuth.getInstance().signOut();
        MainActivity a = start();
        assertEquals("No se encontró sesión iniciada. Se cerrará la app.", lastToast());
        // The exit task (finishAffinity, then System.exit) is queued 2 s on; it is not run here.
        boolean exitQueued = false;
        // Walks the looper queue's private linked list of messages to find a StartupTask with
        // taskId 1 among the pending callbacks, without letting its 2 s delay elapse.
        Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        for (; m != null; m = ReflectionHelpers.getField(m, "next")) {
            exitQueued |= m.getCallback() instanceof StartupTask && ((StartupTask) m.getCallback()).taskId == 1;
        }
        assertTrue(exitQueued);
        // The screen stops before building its lists, so the recycler field stays null.
        assertNull(a.channelsRecycler);
    }

    @Test
    public void missingOrExpiredRecordGoesBackToLogin() {
        // With the record deleted, the user lookup fails: the screen toasts, opens LoginActivity,
        // finishes and signs the user out.
        FirebaseDatabase.getInstance().getReference("usuarios/" + uid).setValue(null);
        MainActivity a = start();
        idle();
        assertEquals("Usuario no encontrado en la base de datos.", lastToast());
        opened(LoginActivity.class);
        assertTrue(a.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // A second account whose expiry date lies in the past takes the expired branch, which also
        // returns to login and signs out.
        String other = account("eva@example.com", "secreta", true);
        FirebaseDatabase.getInstance().getReference("usuarios/" + other + "/benzymyentou").setValue("01/01/2020 00:00:00");
        a = start();
        idle();
        assertEquals("Tu cuenta ha expirado.", lastToast());
        opened(LoginActivity.class);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void emptyOrMalformedCatalogueShowsErrorToast() {
        serve("home/empty.json");
        start();
        // Each serve call points Remote Config at another file before a fresh start; the toast
        // appears only after the background download, hence waitFor.
        waitFor(() -> "Error: El formato del JSON es correcto pero está vacío.".equals(lastToast()));
        serve("home/bad.json");
        start();
        waitFor(() -> "Error de formato en el archivo JSON.".equals(lastToast()));
    }
}
