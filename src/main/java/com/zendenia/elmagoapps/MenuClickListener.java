/*
 * Handles clicks in MainActivity's menu by an action code fixed at construction. Codes 0 and 1
 * open the movie or series screen that matches the orientation at click time. Code 2 shows a
 * toast, and code 3 serializes the channel list and opens the favourites screen. Any other code
 * asks for a password in a dialog.
 */
package com.zendenia.elmagoapps;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;

public final class MenuClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int action;

    public MenuClickListener(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        Intent seriesIntent;
        Intent moviesIntent;
        MainActivity mainActivity = this.activity;
        switch (this.action) {
            // Orientation is read on each click, so a device rotated after the listener was set
            // still opens the matching screen. Anything other than landscape, including an
            // undefined orientation, gets the vertical screen.
            case 0:
                if (mainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    Log.d("DEBUG_NOVA", "Orientación LANDSCAPE, lanzando PeliSeriesNetflixActivity.");
                    moviesIntent = new Intent(mainActivity, PeliSeriesNetflixActivity.class);
                } else {
                    Log.d("DEBUG_NOVA", "Orientación PORTRAIT, lanzando PeliSeriesVertical.");
                    moviesIntent = new Intent(mainActivity, PeliSeriesVertical.class);
                }
                mainActivity.startActivity(moviesIntent);
                break;
            // Uses the same orientation rule as code 0, applied to the series screens.
            case 1:
                if (mainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    Log.d("DEBUG_NOVA", "Orientación LANDSCAPE, lanzando Series.");
                    seriesIntent = new Intent(mainActivity, Series.class);
                } else {
                    Log.d("DEBUG_NOVA", "Orientación PORTRAIT, lanzando SeriesVertical.");
                    seriesIntent = new Intent(mainActivity, SeriesVertical.class);
                }
                mainActivity.startActivity(seriesIntent);
                break;
            case 2:
                Toast.makeText(mainActivity, "Icono App presionado", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                // A favourite opens in PlayerActivity, which reads the numbered channel list.
                PlaybackUtils.allChannelsJson = new Gson().toJson(mainActivity.allChannels);
                mainActivity.startActivity(new Intent(mainActivity, FavoritesActivity.class));
                break;
            // A fresh EditText is built on each click and passed to PasswordDialogListener with
            // the activity, so the OK handler can reach whatever was typed. Cancel has no listener
            // and only closes the dialog.
            default:
                EditText editText = new EditText(mainActivity);
                editText.setHint("Contraseña");
                editText.setInputType(18);
                new AlertDialog.Builder(mainActivity).setTitle("Contenido Adultos").setMessage("Ingrese la contraseña:").setView(editText).setPositiveButton("OK", new PasswordDialogListener(mainActivity, editText)).setNegativeButton("Cancelar", null).show();
                break;
        }
    }
}
