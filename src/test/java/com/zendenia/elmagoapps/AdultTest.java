/*
 * Exercises the adult section from the home menu onward: the PIN dialog, the channel grid loaded
 * from the catalogue's adult list, and the player screen a grid row opens. Both tests use
 * AppTest's catalogue server and looper helpers. The second alters the served list file and
 * restores its bytes in a finally block, so later tests see the original list.
 */
package com.zendenia.elmagoapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

public class AdultTest extends AppTest {

    /**
     * The path mirrors, under the catalogue folder, the host and path the screen downloads from,
     * so deleting or rewriting this file changes what the server returns to it.
     */
    static final File LIST = new File(CATALOGUE, "raw.githubusercontent.com/sample-user/cijefcji/refs/heads/main/adultos.json");

    /**
     * Opens the dialog from the home menu, types the pin into its view (which the cast takes to be
     * an EditText) and confirms; the idle lets the toast or activity launch happen before the
     * caller checks.
     */
    private static void enterPin(MainActivity home, String pin) {
        home.findViewById(R.id.menuAdults).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(pin);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void pinOpensTheAdultGridAndItsPlayer() {
        // The code served by Remote Config replaces the built-in one.
        FirebaseRemoteConfig.setRemoteValue("adult_pin", "4321");
        MainActivity home = PlayerTest.home();
        enterPin(home, "1234");
        // A wrong pin only toasts, so no activity launch is queued.
        assertEquals("Contraseña incorrecta", lastToast());
        assertNull(nextStarted());
        enterPin(home, "4321");
        AdultosActivity adults = PlayerTest.start(AdultosActivity.class);
        RecyclerView grid = adults.findViewById(R.id.recyclerViewAdults);
        // The grid fills after a background download, so the test polls until both rows are bound
        // rather than idling once.
        waitFor(() -> grid.getChildCount() == 2);
        assertEquals("Rojo,Azul", PlayerTest.rows(grid, R.id.channelCardName));

        grid.getChildAt(0).performClick();
        AdultPlayerActivity player = PlayerTest.start(AdultPlayerActivity.class);
        assertEquals("Rojo", ((TextView) player.findViewById(R.id.text_channel_name_adult)).getText().toString());
        PlayerView view = player.findViewById(R.id.player_view);
        assertEquals("http://127.0.0.1:8089/adult/rojo.m3u8", view.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
        waitFor(() -> server.requests.contains("local/adult/rojo.m3u8"));
        PlayerTest.key(player, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(player.isFinishing());

        grid.getChildAt(1).performClick();
        AdultPlayerActivity other = PlayerTest.start(AdultPlayerActivity.class);
        // The second channel is rejected as not HLS, so the screen toasts and never attaches a
        // player, yet Escape still finishes it.
        assertEquals("URL no es HLS (.m3u8)", lastToast());
        assertNull(((PlayerView) other.findViewById(R.id.player_view)).getPlayer());
        PlayerTest.key(other, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ESCAPE);
        assertTrue(other.isFinishing());
    }

    /** The list's address is fixed in the code, so the served file is swapped for a moment. */
    @Test
    public void failedDownloadAndEmptyListToast() throws Exception {
        byte[] list = Files.readAllBytes(LIST.toPath());
        try {
            Files.delete(LIST.toPath());
            Robolectric.buildActivity(AdultosActivity.class).setup();
            waitFor(() -> "Error cargando JSON de adultos.".equals(lastToast()));
            Files.write(LIST.toPath(), "[]".getBytes());
            Robolectric.buildActivity(AdultosActivity.class).setup();
            waitFor(() -> "No se encontraron canales en el JSON de adultos".equals(lastToast()));
        } finally {
            Files.write(LIST.toPath(), list);
        }
    }
}
