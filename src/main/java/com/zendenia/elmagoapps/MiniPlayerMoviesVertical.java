/*
 * Shows a poster, title and description for a movie read from the static PlaybackUtils.movieJson
 * string and starts ExoPlayerActivity with its URL, title and icon. Missing JSON keys, or a null
 * or empty string, leave every field as an empty string. The more-info label and the play button
 * share MovieInfoToggleListener, with 0 for the label and 1 for the button. D-pad centre or Enter
 * starts playback wherever focus is.
 */
package com.zendenia.elmagoapps;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import androidx.appcompat.app.AppCompatActivity;
import com.bumptech.glide.Glide;

public class MiniPlayerMoviesVertical extends AppCompatActivity {

    public ImageView posterImage;
    public TextView titleText, descriptionText, moreInfoLabel;
    public Button playButton;
    public String videoUrl, title, movieIcon, description;
    public boolean descriptionExpanded = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miniplayer_vertical);

        if (getSupportActionBar() != null) getSupportActionBar().hide();

        // Recibir datos de PlaybackUtils
        String movieJsonString = PlaybackUtils.movieJson;
        // Gson parses the string into a tree; has checks each key so absent fields become empty
        // strings instead of throwing.
        if (!TextUtils.isEmpty(movieJsonString)) {
            JsonObject movieObject = new Gson().fromJson(movieJsonString, JsonObject.class);
            title = movieObject.has("name") ? movieObject.get("name").getAsString() : "";
            videoUrl = movieObject.has("url") ? movieObject.get("url").getAsString() : "";
            description = movieObject.has("descripcion") ? movieObject.get("descripcion").getAsString() : "";
            movieIcon = movieObject.has("icono") ? movieObject.get("icono").getAsString() : "";
        } else {
            title = ""; videoUrl = ""; description = ""; movieIcon = "";
        }

        // Vistas
        ScrollView mainScroll = findViewById(R.id.scrollViewVertical); // ScrollView principal
        posterImage = findViewById(R.id.imageViewPosterVertical);
        titleText = findViewById(R.id.textViewTitleVertical);
        TextView descLabel = findViewById(R.id.textViewSynopsisVertical);
        descriptionText = findViewById(R.id.textViewSinopsis);
        moreInfoLabel = findViewById(R.id.textViewPlayLabelVertical);
        playButton = findViewById(R.id.buttonPlayVertical);

        // Controles llaman a listener externo
        moreInfoLabel.setOnClickListener(new MovieInfoToggleListener(this, 0));
        playButton.setOnClickListener(new MovieInfoToggleListener(this, 1));

        // Cargar datos
        if (!TextUtils.isEmpty(movieIcon))
            Glide.with(this).load(movieIcon).into(posterImage);
        if (!TextUtils.isEmpty(title)){ titleText.setText(title);}
        if (!TextUtils.isEmpty(description)) {descriptionText.setText(description);}
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes every centre or Enter press, whatever view has focus, so focused views never
        // receive it.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            launchPlayer();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Extras can be empty strings when the JSON lacked those keys.
     */
    public final void launchPlayer() {
        Intent intent = new Intent(this, ExoPlayerActivity.class);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("title", title);
        intent.putExtra("movieIcon", movieIcon);
        startActivity(intent);
    }
}
