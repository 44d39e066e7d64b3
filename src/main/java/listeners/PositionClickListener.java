package listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zendenia.elmagoapps.FloatingCategoryAdapter;
import com.zendenia.elmagoapps.FloatingCategoryViewHolder;
import com.zendenia.elmagoapps.CategoryClickListener;
import com.zendenia.elmagoapps.PlayerActivity;
import com.zendenia.elmagoapps.SeriesSelectionListener;

/**
 * Click listener and posted task that hands a position on; mode picks what target is:
 * 1 a category click (CategoryClickListener), 2 a focused floating category row (its holder),
 * 3 a focused title row (SeriesSelectionListener), 4 PlayerActivity, whose category row is focused.
 */
public final class PositionClickListener implements Runnable, View.OnClickListener {
    public final int position;
    public final int mode;
    public final Object target;

    /**
     * target must have the type that mode expects, or run throws a ClassCastException.
     */
    public PositionClickListener(int position, int mode, Object target) {
        this.position = position;
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // A click does exactly what the task does when posted to a handler.
        run();
    }

    @Override
    public void run() {
        switch (mode) {
            case 1:
                ((CategoryClickListener) target).onCategoryClick(position);
                break;
            case 2:
                FloatingCategoryViewHolder holder = (FloatingCategoryViewHolder) target;
                // Focusing a category shows its channels in the player's overlay.
                FloatingCategoryAdapter.getListener(holder.adapter).onCategoryFocus(position);
                break;
            case 3:
                ((SeriesSelectionListener) target).onCategorySelected(position);
                break;
            // Any mode other than 1 to 3 treats target as PlayerActivity.
            default:
                RecyclerView.ViewHolder row = ((PlayerActivity) target).categoryList.findViewHolderForAdapterPosition(position);
                // The holder is null when the position is not laid out, for example scrolled off
                // screen; focus then stays where it is.
                if (row != null) {
                    row.itemView.requestFocus();
                }
                break;
        }
    }
}
