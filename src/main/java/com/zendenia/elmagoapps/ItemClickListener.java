/*
 * Turns a click on a category row or on its icon into a call to openSearchResult, passing the
 * row's current adapter position. The holder provides both the adapter, whose owner is cast to
 * MultiCallbackListener, and the position. Action 0 and every other action take the same path.
 */
package com.zendenia.elmagoapps;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

public final class ItemClickListener implements View.OnClickListener {
    public final CategoryViewHolder holder;
    public final int action;

    public ItemClickListener(CategoryViewHolder categoryViewHolder, int action) {
        this.action = action;
        this.holder = categoryViewHolder;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                CategoryViewHolder categoryViewHolder = this.holder;
                MultiCallbackListener multiCallbackListener = (MultiCallbackListener) categoryViewHolder.adapter.owner;
                // A null owner leaves no one to notify, so the click is ignored.
                if (multiCallbackListener != null) {
                    int position = categoryViewHolder.getPosition();
                    // A holder no longer bound to an adapter position (a row being removed or
                    // recycled) opens no result.
                    if (position != RecyclerView.NO_POSITION) {
                        // The view is marked pressed before the callback runs, so the row looks
                        // pressed while the result opens.
                        v.setPressed(true);
                        multiCallbackListener.openSearchResult(position);
                    }
                }
                break;
            // Any code other than 0, such as the icon's 1, repeats the same lookup and call.
            default:
                CategoryViewHolder categoryViewHolder2 = this.holder;
                MultiCallbackListener multiCallbackListener2 = (MultiCallbackListener) categoryViewHolder2.adapter.owner;
                if (multiCallbackListener2 != null) {
                    int position2 = categoryViewHolder2.getPosition();
                    if (position2 != RecyclerView.NO_POSITION) {
                        v.setPressed(true);
                        multiCallbackListener2.openSearchResult(position2);
                    }
                }
                break;
        }
    }
}
