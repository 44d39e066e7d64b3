/*
 * Adds a favourite in two ways: by a long press on the first home channel, and by a long Enter
 * inside a player opened from the home screen. It then opens the favourites screen. The screen
 * must list both in that order and play the row tapped.
 */
package com.zendenia.elmagoapps;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class FavoritesTest extends AppTest {

    @Test
    public void addedFromHomeAndPlayerListedAndOpened() {
        MainActivity home = PlayerTest.home();
        ((RecyclerView) home.findViewById(R.id.recyclerChannels)).getChildAt(0).performLongClick();
        assertEquals("Canal agregado a favoritos", lastToast());

        // A long Enter in the player adds the playing channel and opens no overlay.
        PlayerActivity p = PlayerTest.open(home, 2, PlayerActivity.class);
        PlayerTest.afterFirstSecond(p);
        PlayerTest.key(p, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
        // Holding the key for 500 ms of looper time before releasing it is what makes the press
        // count as long.
        idleFor(500);
        PlayerTest.key(p, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER);
        assertEquals(View.GONE, p.controlsView.getVisibility());

        home.findViewById(R.id.menuFavorites).performClick();
        FavoritesActivity favorites = PlayerTest.start(FavoritesActivity.class);
        RecyclerView list = favorites.findViewById(R.id.recyclerViewFavorites);
        assertEquals("Uno,Tres", PlayerTest.rows(list, R.id.channelCardName));
        list.getChildAt(1).performClick();
        PlayerActivity opened = PlayerTest.start(PlayerActivity.class);
        assertEquals(PlayerTest.LIVE + "tres.m3u8", PlayerTest.playing(opened.player).uri.toString());
    }
}
