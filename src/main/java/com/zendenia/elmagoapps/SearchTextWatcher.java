package com.zendenia.elmagoapps;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the results of SearchActivityVertical as the text changes: a case-insensitive substring
 * match on the name, so an empty text shows every item.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final SearchActivityVertical activity;

    public SearchTextWatcher(SearchActivityVertical activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both sides use toLowerCase with the default locale, so matching follows the device's
        // case rules.
        String term = s.toString().toLowerCase();
        // The list is refilled in place rather than replaced, and one notify then redraws every
        // row.
        activity.filteredItems.clear();
        for (SearchItem item : activity.allItems) {
            if (item.name.toLowerCase().contains(term)) {
                activity.filteredItems.add(item);
            }
        }
        activity.resultsAdapter.notifyDataSetChanged();
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
