/*
 * Reports a chosen item position, plus a separate primary action that takes no position.
 */
package com.zendenia.elmagoapps;

public interface ItemCallback {
    void onItemSelected(int position);
    void onPrimaryAction();
}
