/*
 * Full-screen player screen that reads a channel name, stream URL and icon URL from the launching
 * Intent, shows the name and icon, and plays the stream with ExoPlayer. Playback starts only for a
 * URL ending in .m3u8. Any other URL, or no URL at all, gets a toast and the player is never
 * built, which is why onDestroy checks the field for null before releasing it.
 */
package com.zendenia.elmagoapps;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.PlayerView;

@Keep
public class AdultPlayerActivity extends AppCompatActivity {
    private ExoPlayer player;
    private PlayerView playerView;
    private ImageView imageViewIcon;
    private TextView textViewChannelName;
    private String channelUrl, channelName, channelIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adult_player);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        channelName = getIntent().getStringExtra("channelName");
        channelUrl = getIntent().getStringExtra("channelUrl");
        channelIcon = getIntent().getStringExtra("channelIcon");

        playerView = findViewById(R.id.player_view);
        imageViewIcon = findViewById(R.id.image_view_icon_adult);
        textViewChannelName = findViewById(R.id.text_channel_name_adult);

        // A missing name extra falls back to the label "Canal". Glide shows the gallery drawable
        // as a placeholder while the icon URL loads.
        textViewChannelName.setText(channelName != null ? channelName : "Canal");

        com.bumptech.glide.Glide.with(this)
                .load(channelIcon)
                .placeholder(android.R.drawable.ic_menu_gallery)
                .into(imageViewIcon);

        // This is a plain, case-sensitive suffix test. ".../live.m3u8" plays, but ".../live.M3U8"
        // is rejected, and so is ".../live.m3u8?t=1", where a query follows the extension.
        if (channelUrl != null && channelUrl.endsWith(".m3u8")) {
            initializePlayer();
        } else {
            Toast.makeText(this, "URL no es HLS (.m3u8)", Toast.LENGTH_SHORT).show();
        }
    }

    private void initializePlayer() {
        player = new ExoPlayer.Builder(this).build();
        playerView.setPlayer(player);

        MediaItem mediaItem = MediaItem.fromUri(Uri.parse(channelUrl));
        player.setMediaItem(mediaItem);

        player.prepare();
        player.play();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing frees the player's resources, and nulling the field means a later check sees
        // no player to release.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Escape is treated like Back, so either key closes the player.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
