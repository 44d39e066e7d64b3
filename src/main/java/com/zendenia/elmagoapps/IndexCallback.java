/*
 * Single-method callback that hands an integer index to its implementer.
 */
package com.zendenia.elmagoapps;

public interface IndexCallback {
    void onIndexChanged(int index);
}
