package com.zendenia.elmagoapps;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import androidx.appcompat.app.AppCompatActivity;

public class PeliSeriesVertical extends AppCompatActivity {

    /**
     * Categories of the catalogue and the movies of the "RECOMENDADOS" pager, filled by
     * UiUpdateRunnable.
     */
    public final ArrayList<MovieCategoryItem> categoryItems = new ArrayList<>();
    public final ArrayList<MovieItem> movieItems = new ArrayList<>();

    public ImageView imageMenuButton;
    public ViewPager2 viewPager;
    public LinearLayout layoutPageIndicator;

    /**
     * Method invoked on the starter of the activity to do initialization of class's variables.
     *
     * @param savedInstanceState If the activity is being re-initialized after previously being shut down then this Bundle contains
     *                           the data it most recently supplied in onSaveInstanceState(Bundle). Otherwise it is null.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, or every lookup returns null.
        setContentView(R.layout.peli_series_vertical);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // The background, header and scroll views are only looked up locally and are not kept as
        // fields.
        ImageView imageBackground = findViewById(R.id.imageBackground);
        imageMenuButton = findViewById(R.id.imageMenuButton);
        viewPager = findViewById(R.id.viewPager);
        LinearLayout layoutHeader = findViewById(R.id.layoutHeader);
        ScrollView scrollMain = findViewById(R.id.scrollMain);
        layoutPageIndicator = findViewById(R.id.layoutPageIndicator);

        imageMenuButton.setOnClickListener(new ClickDispatcher2(this, 9));

        new Thread(new DataLoaderTask(this, 7)).start();
    }
}
