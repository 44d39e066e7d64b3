/*
 * Runs a full-screen channel player. On start it quits if a VPN is active, signs the user out if
 * no Firebase user exists, and otherwise loads channels and categories from JSON held in
 * PlaybackUtils, fills the category and channel lists and plays the requested channel. Each
 * channel plays either through a fresh ExoPlayer or through one hidden, reused WebView, chosen by
 * its type. Remote keys and swipes move a browse position, show the info bar and schedule a
 * debounced task; typed digits pick a channel by number; ENTER or left opens an overlay of lists.
 * Timed tasks run on main-looper handlers, and onDestroy clears all of them.
 */
package com.zendenia.elmagoapps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerActivity extends AppCompatActivity {

    /**
     * Kept in step with the overlay's visibility by showControls and hideControls;
     * dispatchKeyEvent and the fling handler branch on it.
     */
    public boolean controlsVisible = false;

    public PlayerView playerView;
    public ExoPlayer player;
    public LinearLayout infoBar;
    public TextView channelNameView, channelNumberView;
    public ImageView channelIcon;
    public ConnectivityManager connectivityManager;
    public ConnectivityManager.NetworkCallback networkCallback;
    public View controlsView;
    public RecyclerView categoryList, channelList;
    public FloatingChannelsAdapter channelsAdapter;
    public ImageView chargeIcon;
    public final ArrayList<CategoryItem> categories = new ArrayList<>();
    public final ArrayList<CategoryItem> groupedCategories = new ArrayList<>();
    public final ArrayList<ChannelItem> channels = new ArrayList<>();

    /**
     * Position in channels of the channel being played, as opposed to selectedIndex, which up,
     * down and swipes move before anything plays.
     */
    public int currentIndex = 0;
    public WebView webView;
    public final Handler hideHandler = new Handler(Looper.getMainLooper());
    /**
     * Each PlayerActionTask gets this activity and its own code (0 to 3 here, 4 in
     * scheduleDelayedUpdate); all the handlers use the main looper, so the tasks run on the UI
     * thread.
     */
    public final PlayerActionTask hideInfoBarRunnable = new PlayerActionTask(this, 0);
    public ChannelItem currentChannel;
    /**
     * Holds the digits typed so far, as decimal characters; switchToTypedChannel empties it.
     */
    public final StringBuilder digitBuffer = new StringBuilder();
    public final Handler digitHandler = new Handler(Looper.getMainLooper());
    public final PlayerActionTask digitClearRunnable = new PlayerActionTask(this, 1);
    public final Handler chargeIconHandler = new Handler(Looper.getMainLooper());
    public final PlayerActionTask hideChargeIconRunnable = new PlayerActionTask(this, 2);
    /**
     * Set in onCreate and read by dispatchKeyEvent to ignore ENTER and center for the first 1000
     * ms.
     */
    public long createdAtMillis;
    public FirebaseAuth auth;
    public DatabaseReference database;
    public String userEmail;
    public String currentUrl = "";
    public final HashMap<String, String> capturedHeaders = new HashMap<>();

    public final Handler scrollHandler = new Handler(Looper.getMainLooper());

    // Tracks whether ENTER/center is currently held down
    public boolean longPressing = false;
    public final Handler keyHandler = new Handler(Looper.getMainLooper());

    /**
     * Position in channels reached by up, down or swipe; playCurrentChannel resets it to
     * currentIndex.
     */
    public int selectedIndex = 0;

    /**
     * Reset to false on each new ENTER press; a release that finds it still false cancels the
     * pending long-press task and opens the overlay.
     */
    public boolean longPressHandled = false;
    public final PlayerActionTask longPressRunnable = new PlayerActionTask(this, 3);
    public PlayerActionTask delayedUpdateTask;
    public final Handler delayedTaskHandler = new Handler(Looper.getMainLooper());


    /**
     * Routes keys in two modes. With the overlay shown, BACK or ESCAPE on release closes it, ENTER
     * or center on release clicks the focused view, and any other key takes the default path. With
     * the overlay hidden, the keys drive the player itself.
     */
    @Override public final boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();

        if (controlsVisible) {
            if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) && event.getAction() == KeyEvent.ACTION_UP) {
                hideControls();
                return true;
            }
            if ((keyCode == KeyEvent.KEYCODE_ENTER
                    || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
                    && event.getAction() == KeyEvent.ACTION_UP) {
                View focusView = getCurrentFocus();
                if (focusView != null) {
                    focusView.performClick();
                }
                return true;
            }
            return super.dispatchKeyEvent(event);
        }

        // During the first second after onCreate, ENTER and center skip the long-press logic and
        // go to the default dispatch. For example, a release 800 ms after creation opens no
        // overlay.
        if ((keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
                && System.currentTimeMillis() - createdAtMillis < 1000) {
            return super.dispatchKeyEvent(event);
        }

        // Handle ENTER key long press
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            // Key repeat sends more ACTION_DOWN events while the key is held. The longPressing
            // guard posts the 500 ms task only for the first of them.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (!longPressing) {
                    longPressing = true;
                    longPressHandled = false;
                    keyHandler.postDelayed(longPressRunnable, 500);
                }
                return true;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                if (!longPressHandled) {
                    keyHandler.removeCallbacks(longPressRunnable);
                    if (!controlsVisible) showControls();
                }
                longPressing = false;
                return true;
            }
        }

        // Only ACTION_DOWN events reach this point as player keys, so BACK finishes the activity
        // on press rather than on release.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK ||
                    keyCode == KeyEvent.KEYCODE_ESCAPE) {
                finish();
                return true;
            }

            switch (keyCode) {
                // Clamping keeps selectedIndex at the last channel. With an empty channel list
                // there is nothing to move to, and the key is only consumed.
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    if (channels.isEmpty()) return true;
                    // Move to next channel
                    selectedIndex = Math.min(channels.size() - 1, selectedIndex + 1);
                    ChannelItem item = channels.get(selectedIndex);
                    showChannelInfo(item);
                    scheduleDelayedUpdate();
                    return true;
                }

                case KeyEvent.KEYCODE_DPAD_UP: {
                    if (channels.isEmpty()) return true;
                    // Move to previous channel
                    selectedIndex = Math.max(0, selectedIndex - 1);
                    ChannelItem item = channels.get(selectedIndex);
                    showChannelInfo(item);
                    scheduleDelayedUpdate();
                    return true;
                }

                case KeyEvent.KEYCODE_DPAD_LEFT:
                    showControls();
                    return true;

                case KeyEvent.KEYCODE_0:
                case KeyEvent.KEYCODE_1:
                case KeyEvent.KEYCODE_2:
                case KeyEvent.KEYCODE_3:
                case KeyEvent.KEYCODE_4:
                case KeyEvent.KEYCODE_5:
                case KeyEvent.KEYCODE_6:
                case KeyEvent.KEYCODE_7:
                case KeyEvent.KEYCODE_8:
                case KeyEvent.KEYCODE_9:
                    // Subtracting KEYCODE_0 turns the key into its digit, so KEYCODE_7 appends
                    // "7".
                    digitBuffer.append(keyCode - KeyEvent.KEYCODE_0);
                    // Each digit restarts the 2000 ms timer. Two digits followed by a pause leave
                    // the rest to digitClearRunnable. A third digit switches at once, so
                    // "0","0","7" dials 7.
                    digitHandler.removeCallbacks(digitClearRunnable);

                    if (digitBuffer.length() >= 3) {
                        switchToTypedChannel();
                    } else {
                        digitHandler.postDelayed(digitClearRunnable, 2000);
                    }
                    return true;

                default:
                    return super.dispatchKeyEvent(event);
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Debounces browsing by cancelling the previous task and posting a new one 300 ms out. Five
     * quick down presses run only the last task, 300 ms after the fifth press.
     */
    public final void scheduleDelayedUpdate() {
        scrollHandler.removeCallbacks(delayedUpdateTask);
        delayedUpdateTask = new PlayerActionTask(this, 4);
        scrollHandler.postDelayed(delayedUpdateTask, 300);
    }

    /**
     * Linear search by global channel number, not by list position. It returns the first match, or
     * -1 when no channel carries that number.
     */
    public final int findChannelPosition(int globalIndex) {
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).getGlobalIndex() == globalIndex) {
                return i;
            }
        }
        return -1;
    }

    public final void switchToTypedChannel() {
        // The buffer is emptied before parsing, so the next digit starts a new number even when
        // this one fails or matches nothing.
        String dial = digitBuffer.toString();
        digitBuffer.setLength(0);

        try {
            int num = Integer.parseInt(dial);
            // "000" parses to 0 and is dropped here without a toast.
            if (num <= 0) return;
            int targetIdx = findChannelPosition(num);
            if (targetIdx == -1) {
                Toast.makeText(this, "Canal no encontrado", Toast.LENGTH_SHORT).show();
                return;
            }
            // Syncs both indexes to the found position before playing. playCurrentChannel also
            // sets selectedIndex, so both stay equal afterwards.
            currentIndex = targetIdx;
            selectedIndex = currentIndex;
            playCurrentChannel();
        } catch (NumberFormatException ignored) {
        }
    }

    /**
     * Undoes showControls. The player view gets back the focusability that showControls took from
     * it, so keys reach the player again.
     */
    public final void hideControls() {
        controlsView.setVisibility(View.GONE);
        controlsVisible = false;
        controlsView.clearFocus();
        playerView.setFocusable(true);
        playerView.setFocusableInTouchMode(true);
    }

    /**
     * Reports true if any current network carries the VPN transport. Before onCreate sets
     * connectivityManager, it is fetched here, so the check in onCreate sees the networks too.
     */
    public final boolean isVpnActive() {
        if (connectivityManager == null) connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        Network[] networks = connectivityManager.getAllNetworks();
        for (Network network : networks) {
            NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(network);
            if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Switches playback to channels[currentIndex]. An index out of range only shows a toast.
     */
    public final void playCurrentChannel() {
        if (currentIndex < 0 || currentIndex >= channels.size()) {
            Toast.makeText(this, "Índice de canal inválido", Toast.LENGTH_SHORT).show();
            return;
        }

        // Blanking the WebView and clearing its history stops a web channel's page from running on
        // behind the next channel.
        if (webView != null) {
            webView.stopLoading();
            webView.loadUrl("about:blank");
            webView.clearHistory();
        }

        // Releasing before building keeps at most one ExoPlayer alive. If the new build fails,
        // player stays null.
        if (player != null) {
            player.release();
            player = null;
        }

        currentChannel = channels.get(currentIndex);
        showAndSpinChargeIcon();
        showChannelInfo(currentChannel);

        // Any other type, including a null type, since equalsIgnoreCase(null) is false, goes to
        // ExoPlayer.
        if ("WEBVIEW".equalsIgnoreCase(currentChannel.getType())) {
            currentUrl = "";
            playWebViewMode(currentChannel);
        } else {
            player = playExoPlayerMode(currentChannel);
        }

        selectedIndex = currentIndex;
    }

    /**
     * Creates the WebView only once and keeps it GONE. It is reused for every later web channel,
     * so its settings and clients are applied only at creation.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void playWebViewMode(ChannelItem channelItem) {
        if (webView == null) {
            webView = new WebView(PlayerActivity.this);
            webView.setVisibility(View.GONE);
            HostCallback wvEvents = new HostCallback(new M3u8RequestCallback(this), 5);

            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setMediaPlaybackRequiresUserGesture(false);
            // Sends a desktop Chrome user agent instead of the WebView default.
            webSettings.setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64) " +
                    "AppleWebKit/537.36 (KHTML, like Gecko) " +
                    "Chrome/132.0.0.0 Safari/537.36");

            webView.setWebChromeClient(new WebConsoleClient(wvEvents, 1));
            webView.setWebViewClient(new WebViewHookClient(wvEvents, 1));
        }

        String url = channelItem.getUrl();
        // An empty URL ends loading at once. Posting hideChargeIconRunnable right away clears the
        // spinner state, and a toast is shown.
        if (TextUtils.isEmpty(url)) {
            chargeIconHandler.removeCallbacks(hideChargeIconRunnable);
            chargeIconHandler.post(hideChargeIconRunnable);
            Toast.makeText(this, "URL web inválida", Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String, String> headers = channelItem.getHeadersUrl();
        // A channel without headers loads with an empty header map instead of null.
        if (headers == null) headers = Collections.emptyMap();

        webView.loadUrl(url, headers);
    }

    /**
     * Ends the spinner when playback is ready, and starts it again on buffering. On READY it also
     * calls play(), on top of the playWhenReady set at build time.
     */
    public final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int state) {
            // 3 = ready, 2 = buffering
            if (state == Player.STATE_READY) {
                chargeIconHandler.removeCallbacks(hideChargeIconRunnable);
                chargeIconHandler.post(hideChargeIconRunnable);
                if (player != null) player.play();
            } else if (state == Player.STATE_BUFFERING) {
                showAndSpinChargeIcon();
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            // The hide task is posted to run at once so the spinner stops on error. The failed
            // player is not released here; the next channel switch does that.
            chargeIconHandler.removeCallbacks(hideChargeIconRunnable);
            chargeIconHandler.post(hideChargeIconRunnable);
            Toast.makeText(PlayerActivity.this, "Error al reproducir", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Builds, wires and prepares a player for the channel and attaches it to playerView. It
     * returns null when any step throws.
     */
    private ExoPlayer playExoPlayerMode(ChannelItem channelItem) {
        ExoPlayer retPlayer = null;
        try {
            ExoPlayer builtPlayer = PlaybackUtils.buildPlayer(this, channelItem);
            // The listener is wrapped rather than added directly; the wrapper gets the shared
            // playerListener and code 1.
            builtPlayer.addListener(new DelegatingPlayerListener(playerListener, 1));
            builtPlayer.setPlayWhenReady(true);
            // ExoPlayer pauses when audio output becomes noisy, such as when headphones are
            // unplugged. The true flag on setAudioAttributes lets it manage audio focus.
            builtPlayer.setHandleAudioBecomingNoisy(true);
            builtPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).setUsage(C.USAGE_MEDIA).build(), true);
            playerView.setPlayer(builtPlayer);
            MediaItem mediaItem = PlaybackUtils.buildMediaItem(channelItem);
            builtPlayer.setMediaItem(mediaItem);
            builtPlayer.prepare();
            retPlayer = builtPlayer;
        } catch (Exception e) {
            Log.e("ExoPlayerHelper", "directExoPlayback => error", e);
            // Nothing will play, so the loading state ends here.
            chargeIconHandler.removeCallbacks(hideChargeIconRunnable);
            chargeIconHandler.post(hideChargeIconRunnable);
            Toast.makeText(this, "Error al reproducir el canal", Toast.LENGTH_SHORT).show();
        }
        return retPlayer;
    }

    /**
     * Fills and shows the info bar. Every call restarts the 3000 ms hide timer, so the bar stays
     * up while the user keeps browsing.
     */
    public final void showChannelInfo(ChannelItem item) {
        channelNameView.setText(item.getName());
        channelNumberView.setText(String.valueOf(item.getGlobalIndex()));
        try {
            Glide.with(this)
                    .load(item.getIcono())
                    .placeholder(android.R.drawable.ic_menu_gallery)
                    .into(channelIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        infoBar.setVisibility(View.VISIBLE);
        hideHandler.removeCallbacks(hideInfoBarRunnable);
        hideHandler.postDelayed(hideInfoBarRunnable, 3000);
    }

    /**
     * Reads usuarios/<uid>/email once. AccountCheckListener receives the result together with a
     * DelayedLoadTask built for this uid.
     */
    public final void loadUserEmail(String userId) {
        DelayedLoadTask emailRunnable = new DelayedLoadTask(this, userId, 0);
        database.child("usuarios").child(userId).child("email")
                .addListenerForSingleValueEvent(new AccountCheckListener(this, emailRunnable));
    }

    public final void logoutAndExit() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        if (auth != null) {
            auth.signOut();
        }
        Toast.makeText(this, "Tu cuenta no ha sido encontrada", Toast.LENGTH_LONG).show();
        // NEW_TASK with CLEAR_TASK empties the back stack, so BACK from the login screen cannot
        // return to this player.
        Intent intent = new Intent(this, LoginActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void playDefaultInitChannel() {
        playCurrentChannel();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The VPN check runs before super.onCreate. finishAffinity then System.exit(0) ends the
        // whole process, not just this screen.
        if (isVpnActive()) {
            finishAffinity();
            System.exit(0);
        }
        // Window flags are set before setContentView so the first layout is already full screen
        // and keeps the screen on.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        createdAtMillis = System.currentTimeMillis();
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkRequest networkRequest = new NetworkRequest.Builder().build();
        networkCallback = new NetworkChangeCallback(this);
        // A default NetworkRequest reports changes on any network to NetworkChangeCallback;
        // onDestroy unregisters it.
        connectivityManager.registerNetworkCallback(networkRequest, networkCallback);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        auth = FirebaseAuth.getInstance();
        database = FirebaseDatabase.getInstance().getReference();
        FirebaseUser user = auth.getCurrentUser();
        if (user != null) {
            userEmail = user.getEmail();
            loadUserEmail(user.getUid());
            // UI
            playerView = findViewById(R.id.player_view);
            infoBar = findViewById(R.id.info_bar);
            channelNameView = findViewById(R.id.channel_name);
            channelIcon = findViewById(R.id.channel_icon);
            channelNumberView = findViewById(R.id.channel_number);
            controlsView = findViewById(R.id.controls);
            controlsView.setVisibility(View.GONE);
            controlsVisible = false;
            categoryList = findViewById(R.id.category_list);
            channelList = findViewById(R.id.video_list);
            chargeIcon = findViewById(R.id.channel_ready_icon);
            webView = null;
            playerView.setUseController(true);
            playerView.setControllerAutoShow(false);
            playerView.setControllerHideOnTouch(false);
            GestureDetector gestureDetector = new GestureDetector(this, new GestureHandler());
            playerView.setOnTouchListener(new GestureTouchListener(gestureDetector));
            // A parse failure is logged and leaves channels empty. An empty JSON string skips
            // parsing.
            if (!TextUtils.isEmpty(PlaybackUtils.allChannelsJson)) {
                try {
                    channels.clear();
                    channels.addAll(PlaybackUtils.parseChannels(PlaybackUtils.allChannelsJson));
                } catch (Exception e) {
                    Log.e("PlayerActivity", "parseGlobalChannels => error", e);
                }
            }
            // The intent carries a global channel number, 1 by default. If no channel has that
            // number, playback starts at position 0.
            int requestedGlobalIndex = getIntent().getIntExtra("globalIndex", 1);
            int requestedPosition = findChannelPosition(requestedGlobalIndex);
            currentIndex = requestedPosition >= 0 ? requestedPosition : 0;
            if (!TextUtils.isEmpty(PlaybackUtils.categoriesJson)) {
                try {
                    categories.clear();
                    categories.addAll(PlaybackUtils.parseCategories(PlaybackUtils.categoriesJson));
                } catch (Exception e) {
                    Log.e("PlayerActivity", "parseAllCategories => error", e);
                }
            }
            // Keys are name and URL joined by "__", lowercased and trimmed. For example, "News"
            // with URL "u1" gives "news__u1". When two channels share a key, the later one's
            // number wins.
            HashMap<String, Integer> globalIndexMap = new HashMap<>();
            for (ChannelItem ch : channels) {
                String key = (ch.getName() + "__" + ch.getUrl()).toLowerCase().trim();
                globalIndexMap.put(key, ch.getGlobalIndex());
            }
            // Copies global numbers onto category samples that match a channel, so lookups by
            // number in showControls find them. Samples without a match keep their own number.
            for (CategoryItem category : categories) {
                if (category.getSamples() == null) continue;
                for (ChannelItem ch : category.getSamples()) {
                    String key = (ch.getName() + "__" + ch.getUrl()).toLowerCase().trim();
                    if (globalIndexMap.containsKey(key)) {
                        ch.setGlobalIndex(globalIndexMap.get(key));
                    }
                }
            }
            groupedCategories.clear();
            ArrayList<ChannelItem> allChannels = new ArrayList<>();
            for (CategoryItem category : categories) {
                if (category.getSamples() != null) {
                    allChannels.addAll(category.getSamples());
                }
            }
            if (allChannels.isEmpty() && !channels.isEmpty()) {
                allChannels.addAll(channels);
            }
            groupedCategories.add(new CategoryItem("TODOS", allChannels));
            groupedCategories.addAll(categories);
            categoryList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            channelList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            categoryList.setFocusable(true);
            categoryList.setFocusableInTouchMode(true);
            channelList.setFocusable(true);
            channelList.setFocusableInTouchMode(true);
            categoryList.setNextFocusRightId(R.id.video_list);
            channelList.setNextFocusLeftId(R.id.category_list);
            FloatingCategoryAdapter categoryAdapter = new FloatingCategoryAdapter(
                    groupedCategories,
                    new PlayerFocusCallback(this)
            );
            categoryList.setAdapter(categoryAdapter);
            channelsAdapter = new FloatingChannelsAdapter(
                    new ArrayList<>(),
                    new ChannelSelectionCallback(this)
            );
            channelList.setAdapter(channelsAdapter);
            updateChannelList(0);
            playDefaultInitChannel();
            // Also set inside playCurrentChannel; here it covers the case where the index was
            // invalid and nothing played.
            selectedIndex = currentIndex;
        } else {
            // Without a signed-in user no view is bound, and the activity goes straight to login.
            logoutAndExit();
        }
    }

    @Override public final void onDestroy() {
        if (connectivityManager != null && networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
        super.onDestroy();
        // Removing every pending message stops the timed tasks from running against a destroyed
        // activity.
        hideHandler.removeCallbacksAndMessages(null);
        digitHandler.removeCallbacksAndMessages(null);
        chargeIconHandler.removeCallbacksAndMessages(null);
        keyHandler.removeCallbacksAndMessages(null);
        scrollHandler.removeCallbacksAndMessages(null);
        delayedTaskHandler.removeCallbacksAndMessages(null);

        if (player != null) {
            player.release();
        }
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override public final void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }

    /**
     * The overlay is hidden on each return to the foreground.
     */
    @Override public final void onResume() {
        super.onResume();
        hideControls();
        if (playerView != null) {
            playerView.setKeepScreenOn(true);
        }
    }

    /**
     * Cancels a pending hideChargeIconRunnable before showing the spinner, so an earlier post does
     * not hide the spinner for a new load. The spin is 700 ms per turn and repeats without end.
     */
    public final void showAndSpinChargeIcon() {
        chargeIconHandler.removeCallbacks(hideChargeIconRunnable);
        if (chargeIcon != null) {
            chargeIcon.setVisibility(View.VISIBLE);
            RotateAnimation rotate = new RotateAnimation(
                    0,
                    360,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f
            );
            rotate.setDuration(700);
            rotate.setRepeatCount(Animation.INFINITE);
            chargeIcon.startAnimation(rotate);
        }
    }

    /**
     * Positions outside groupedCategories are ignored. The adapter always gets a new list, so its
     * changes cannot alter the category's samples.
     */
    public final void updateChannelList(int categoryIndex) {
        if (categoryIndex < 0 || categoryIndex >= groupedCategories.size()) return;
        CategoryItem selected = groupedCategories.get(categoryIndex);
        if (selected.getSamples() == null) {
            channelsAdapter.updateList(new ArrayList<>());
        } else {
            channelsAdapter.updateList(new ArrayList<>(selected.getSamples()));
        }
    }

    /**
     * Opens the overlay once; a second call while it is visible does nothing. Focus moves from the
     * player view to the overlay.
     */
    public final void showControls() {
        if (controlsView.getVisibility() == View.VISIBLE) return;
        playerView.hideController();
        playerView.setFocusable(false);
        playerView.setFocusableInTouchMode(false);
        controlsView.setVisibility(View.VISIBLE);
        controlsVisible = true;
        controlsView.setFocusable(true);
        controlsView.setFocusableInTouchMode(true);
        controlsView.requestFocus();
        // Takes the first category, in list order, whose samples hold the current channel's global
        // number. With no current channel, or no match, it uses position 0.
        int targetCategoryIndex = -1;
        if (currentChannel != null) {
            int channelGlobalIndex = currentChannel.getGlobalIndex();
            for (int c = 0; c < groupedCategories.size(); c++) {
                CategoryItem category = groupedCategories.get(c);
                if (category.getSamples() != null) {
                    for (ChannelItem ch : category.getSamples()) {
                        if (ch.getGlobalIndex() == channelGlobalIndex) {
                            targetCategoryIndex = c;
                            break;
                        }
                    }
                }
                if (targetCategoryIndex != -1) break;
            }
        }
        if (targetCategoryIndex == -1) targetCategoryIndex = 0;
        updateChannelList(targetCategoryIndex);
        categoryList.scrollToPosition(targetCategoryIndex);
        int targetChannelIndex = -1;
        CategoryItem category = groupedCategories.get(targetCategoryIndex);
        if (category != null && currentChannel != null && category.getSamples() != null) {
            int channelGlobalIndex = currentChannel.getGlobalIndex();
            List<ChannelItem> samples = category.getSamples();
            for (int c = 0; c < samples.size(); c++) {
                if (samples.get(c).getGlobalIndex() == channelGlobalIndex) {
                    targetChannelIndex = c;
                    break;
                }
            }
        }
        if (targetChannelIndex != -1) {
            channelList.scrollToPosition(targetChannelIndex);
        }
        // The adapter was just refilled, so the final scroll is posted to run after the list lays
        // out. It receives both positions, and the channel position may be -1.
        channelList.post(new ScrollToPositionTask(this, targetChannelIndex, targetCategoryIndex));
    }

    /**
     * Turns vertical flings into channel browsing and taps into the player's own controller. Both
     * are ignored while the overlay is shown.
     */
    public class GestureHandler extends GestureDetector.SimpleOnGestureListener {
        private static final int SWIPE_DISTANCE_THRESHOLD = 10;
        private static final int SWIPE_VELOCITY_THRESHOLD = 10;

        /**
         * Returns true for every down event, so the detector's onTouchEvent reports each gesture
         * start as handled.
         */
        @Override public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override public boolean onFling(
                MotionEvent e1,
                MotionEvent e2,
                float velocityX,
                float velocityY) {
            if (controlsVisible) return false;
            float distanceX = e2.getX() - e1.getX();
            float distanceY = e2.getY() - e1.getY();
            // Only flings that are mostly vertical count, and only past 10 px and 10 px/s. A
            // finger moving from y=500 to y=300 gives distanceY=-200, which goes to the next
            // channel.
            if (Math.abs(distanceY) > Math.abs(distanceX)
                    && Math.abs(distanceY) > SWIPE_DISTANCE_THRESHOLD
                    && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD && !channels.isEmpty()) {
                // A downward drag moves to the previous channel, matching DPAD up.
                if (distanceY > 0) {
                    selectedIndex = Math.max(0, selectedIndex - 1);
                } else {
                    selectedIndex = Math.min(channels.size() - 1, selectedIndex + 1);
                }
                ChannelItem selected = channels.get(selectedIndex);
                showChannelInfo(selected);
                scheduleDelayedUpdate();
                return true;
            }
            return false;
        }

        @Override public boolean onSingleTapUp(MotionEvent e) {
            if (!controlsVisible && playerView != null) {
                // When the controller is already showing, hiding and showing it again displays it
                // from a fresh show.
                if (playerView.isControllerVisible()) {
                    playerView.hideController();
                    playerView.showController();
                } else {
                    playerView.showController();
                }
            }
            return true;
        }
    }
}
