/*
 * One click listener type serves two FullCategoryVertical buttons. Action 0 forwards the click to
 * handleSearchClick, and any other value forwards it to handleBackClick; both receive the owner
 * and the clicked view.
 */
package com.zendenia.elmagoapps;

import android.view.View;

public final class FullCategoryClickListener implements View.OnClickListener {
    public final int action;
    public final FullCategoryVertical owner;

    public FullCategoryClickListener(FullCategoryVertical fullCategoryVertical, int action) {
        this.action = action;
        this.owner = fullCategoryVertical;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                FullCategoryVertical.handleSearchClick(this.owner, view);
                return;
            default:
                FullCategoryVertical.handleBackClick(this.owner, view);
                return;
        }
    }
}
