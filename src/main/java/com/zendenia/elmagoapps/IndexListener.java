package com.zendenia.elmagoapps;

/**
 * Events of a category row, each with its index: the Right key, a click and focus.
 */
public interface IndexListener {

    void onCategoryRightKey(int index);
    void onCategoryClick(int index);

    void onCategoryFocus(int index);
}
