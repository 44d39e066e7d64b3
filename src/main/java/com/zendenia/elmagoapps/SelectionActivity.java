/*
 * Shows a two-option side panel: each option gets a SelectionClickListener, in mode 0 or 1, and a
 * DataLoaderTask in mode 9 is posted for the main thread. Back ends the activity.
 */
package com.zendenia.elmagoapps;

import android.os.Bundle;
import android.widget.LinearLayout;

public class SelectionActivity extends androidx.appcompat.app.AppCompatActivity {

    public LinearLayout firstOption, secondOption;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_side_panel);
        
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        
        // === Sidebar references ===
        firstOption = findViewById(R.id.first_option);
        secondOption = findViewById(R.id.second_option);

        firstOption.setOnClickListener(new SelectionClickListener(this, 0));
        secondOption.setOnClickListener(new SelectionClickListener(this, 1));

        // Posting delays the task until onCreate has returned, and it runs on the main thread.
        firstOption.post(new DataLoaderTask(this,9));
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
