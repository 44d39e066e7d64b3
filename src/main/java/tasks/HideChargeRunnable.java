package tasks;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.zendenia.elmagoapps.FullscreenPlayerActivityNetflix;
import com.zendenia.elmagoapps.PeliSeriesVertical;
import com.zendenia.elmagoapps.SeriesVertical;

/**
 * Delayed UI task shared by three screens: mode 7 hides the info panel of
 * FullscreenPlayerActivityNetflix; mode 8 (PeliSeriesVertical) and any other value
 * (SeriesVertical) move the recommendations pager to its next page and post themselves again.
 */
public final class HideChargeRunnable implements Runnable {
    /** Pause between two pages of an auto-sliding pager. */
    public static final long SLIDE_DELAY_MS = 2000;

    public final Object host;
    public final int mode;

    public HideChargeRunnable(Object host, int mode) {
        this.host = host;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 7:
                // Mode 7 runs once and does not post itself again.
                FullscreenPlayerActivityNetflix.getInfoPanel((FullscreenPlayerActivityNetflix) host).setVisibility(View.GONE);
                FullscreenPlayerActivityNetflix.setInfoVisible((FullscreenPlayerActivityNetflix) host, false);
                break;
            case 8: {
                PeliSeriesVertical activity = (PeliSeriesVertical) host;
                showNextPage(activity.viewPager, activity.movieItems.size());
                // A pager that left the window stops sliding, so a closed screen is not kept alive.
                if (activity.viewPager.isAttachedToWindow()) {
                    activity.viewPager.postDelayed(this, SLIDE_DELAY_MS);
                }
                break;
            }
            default: {
                // SeriesVertical removes this task from its handler in onDestroy.
                SeriesVertical activity = (SeriesVertical) host;
                showNextPage(SeriesVertical.viewPagerOf(activity), SeriesVertical.recomendadosListOf(activity).size());
                // Unlike mode 8, this reposts with no attach check, so it keeps sliding until its
                // callbacks are removed from the handler.
                SeriesVertical.handlerOf(activity).postDelayed(this, SLIDE_DELAY_MS);
                break;
            }
        }
    }

    private static void showNextPage(ViewPager2 pager, int count) {
        // After the last page the pager wraps round to the first.
        if (count > 0) {
            // Example: with 5 items on page 4, (4 + 1) % 5 = 0 is the first page; true animates
            // the scroll.
            pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
        }
    }
}
