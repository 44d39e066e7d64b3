package com.zendenia.elmagoapps;

public interface SelectionCallback {
    /**
     * Called with the adapter position of the selected item.
     */
    void onSelected(int posicion);
}
