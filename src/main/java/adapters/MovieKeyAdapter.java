package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zendenia.elmagoapps.MovieKeyViewHolder;
import com.zendenia.elmagoapps.R;
import com.zendenia.elmagoapps.SeriesItem;

import java.util.List;
import java.util.function.Consumer;

/**
 * One row of series posters on the Series screen. A focused poster is handed to callback (the
 * hero) and its view to host; a clicked poster goes to onSeriesClick.
 */
public final class MovieKeyAdapter extends RecyclerView.Adapter<MovieKeyViewHolder> {
    public final List<SeriesItem> items;
    public final Consumer callback;
    public final Consumer host;
    public final Consumer onSeriesClick;

    /**
     * This class never calls the three Consumers itself. It stores them for the view holder, which
     * is built with this adapter.
     */
    public MovieKeyAdapter(List<SeriesItem> items, Consumer callback, Consumer host, Consumer onSeriesClick) {
        this.items = items;
        this.callback = callback;
        this.host = host;
        this.onSeriesClick = onSeriesClick;
    }

    @Override
    public MovieKeyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the card itself; the parent only
        // supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_series_card, parent, false);
        return new MovieKeyViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(MovieKeyViewHolder holder, int position) {
        // Only the poster is bound. Glide cancels any load still pending on a recycled ImageView,
        // so an old poster does not land on a new row.
        Glide.with(holder.itemView.getContext()).load(items.get(position).getIcono()).into(holder.icon);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
