/*
 * Drives a TV-style series screen with a collapsible sidebar of three menu entries and a content
 * panel. The menu entries share FocusChangeHandler mode 3, SeriesClickListener2 modes 0 to 2, and
 * one KeyEventRouter in mode 5. onKeyDown opens the menu when Left is pressed on the first item of
 * a list and closes it on Right, restoring previousFocus. setMenuExpanded switches the labels and
 * the sidebar width. Data loads through DataLoaderTask mode 10 on a background thread.
 */
package com.zendenia.elmagoapps;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

public class Series extends AppCompatActivity {

    public LinearLayout sidebar, menuMovies, menuSeries, menuSearch;
    public ImageView headerImage, avatarImage;
    public TextView titleText, subtitleText;
    public LinearLayout contentPanel;

    /**
     * Holds the sidebar state that onKeyDown checks, and only setMenuExpanded changes it.
     */
    public boolean menuExpanded = false;
    /**
     * The view that gets focus back when the menu closes; nothing in this class assigns it.
     */
    public View previousFocus;

    /**
     * Series keyed by name, refilled on each load.
     */
    public final HashMap<String, SeriesItem> itemCache = new HashMap<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_side_panel2);
        if (getSupportActionBar() != null) getSupportActionBar().hide();

        // === Sidebar references ===
        sidebar = findViewById(R.id.sidebar);
        menuMovies = findViewById(R.id.menu_movies);
        menuSeries = findViewById(R.id.menu_series);
        menuSearch = findViewById(R.id.menu_search);

        // === Content references ===
        headerImage = findViewById(R.id.image_view);
        avatarImage = findViewById(R.id.user_avatar_image);
        titleText = findViewById(R.id.title_text);
        subtitleText = findViewById(R.id.subtitle_text);
        contentPanel = findViewById(R.id.content_panel);

        menuMovies.setOnFocusChangeListener(new FocusChangeHandler(3));
        menuSeries.setOnFocusChangeListener(new FocusChangeHandler(3));
        menuSearch.setOnFocusChangeListener(new FocusChangeHandler(3));

        // === Clicks en el menú ===
        menuMovies.setOnClickListener(new SeriesClickListener2(this, 0));
        menuSeries.setOnClickListener(new SeriesClickListener2(this, 1));
        menuSearch.setOnClickListener(new SeriesClickListener2(this, 2));

        // One router instance is shared by all three entries, so it must tell them apart by the
        // view it receives.
        KeyEventRouter menuKeyListener = new KeyEventRouter(this,5);

        menuMovies.setOnKeyListener(menuKeyListener);
        menuSeries.setOnKeyListener(menuKeyListener);
        menuSearch.setOnKeyListener(menuKeyListener);

        // == Carga de datos ==
        new Thread(new DataLoaderTask(this, 10)).start();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Left opens the menu only from a list item at adapter position 0. With focus on position
        // 3, the key falls through to default handling and focus moves normally.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && !menuExpanded) {
            View current = getCurrentFocus();
            if (current != null && current.getParent() instanceof RecyclerView) {
                // Adapter position of the focused child, or -1 if unknown
                // A detached child has no adapter position, so position is -1 and the key is not
                // handled here.
                int position = ((RecyclerView) current.getParent()).getChildAdapterPosition(current);

                if (position == 0) {
                    setMenuExpanded(true);
                    menuSeries.requestFocus();
                    return true;
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && menuExpanded) {
            setMenuExpanded(false);
            if (previousFocus != null) previousFocus.requestFocus();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * menuExpanded is set first, so key handling sees the new state even if the view updates below
     * fail.
     */
    public final void setMenuExpanded(boolean expand) {
        menuExpanded = expand;
        int vis = expand ? View.VISIBLE : View.GONE;

        TextView movieText = menuMovies.findViewById(R.id.menu_icon_movies_text);
        TextView menuTextSeries = menuSeries.findViewById(R.id.menu_icon_series_text);
        TextView searchText = menuSearch.findViewById(R.id.menu_icon_search_text);

        // The labels are rewritten on every call and shown or hidden together with the width
        // change.
        movieText.setText("Películas");
        menuTextSeries.setText("Series");
        searchText.setText("Buscar");

        movieText.setVisibility(vis);
        menuTextSeries.setVisibility(vis);
        searchText.setVisibility(vis);

        ViewGroup.LayoutParams lp = sidebar.getLayoutParams();
        // getDimension returns pixels as a float, and the int cast truncates, so 240.75 px becomes
        // 240.
        lp.width = (int) getResources().getDimension(expand ? R.dimen.sidebar_expanded : R.dimen.sidebar_collapsed);
        sidebar.setLayoutParams(lp);
        sidebar.requestLayout();
    }

}
