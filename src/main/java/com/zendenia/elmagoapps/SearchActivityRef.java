package com.zendenia.elmagoapps;

/**
 * Keeps a reference to the SearchActivity for the RecyclerView.ChildDrawingOrderCallback.
 */
public final class SearchActivityRef implements androidx.recyclerview.widget.RecyclerView.ChildDrawingOrderCallback {
    public final SearchActivity activity;

    public SearchActivityRef(SearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Draws the focused result last, so its enlarged card is drawn above its neighbours; the
     * children after it move one place forward.
     */
    @Override
    public final int onGetChildDrawingOrder(int childCount, int i) {
        int focused = activity.resultsRecycler.indexOfChild(activity.resultsRecycler.getFocusedChild());
        if (focused < 0) {
            return i;
        }
        if (i == childCount - 1) {
            return focused;
        }
        return i < focused ? i : i + 1;
    }
}
