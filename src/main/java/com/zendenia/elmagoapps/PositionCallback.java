/*
 * Single-method callback that reports an int position to its implementer.
 */
package com.zendenia.elmagoapps;

public interface PositionCallback {
    void onPosition(int position);
}
