package com.zendenia.elmagoapps;

/**
 * Callback with three index notifications.
 */
public interface IndexListener {

    void onFirst(int index);
    void onSecond(int index);

    void onThird(int index);
}
