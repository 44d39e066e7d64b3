/*
 * Single-method callback that hands an integer index to its implementer.
 */
package com.zendenia.elmagoapps;

public interface SeriesIndexCallback {
    void onIndexChanged(int index);
}
