package com.zendenia.elmagoapps;

public interface EventCallback {
    /**
     * Callback receiving a position.
     */
    void onEvent(int posicion);
}
