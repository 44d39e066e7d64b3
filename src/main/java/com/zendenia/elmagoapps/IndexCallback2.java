package com.zendenia.elmagoapps;

public interface IndexCallback2 {
    /**
     * Callback receiving an item index.
     */
    void onIndex(int index);
}
