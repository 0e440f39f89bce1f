/*
 * Fills the screen with the share fragment built for the "style" extra; the fragment reads any
 * further extras itself.
 */
package com.zenvolio.app.module.outdoors.activity;

import android.os.Bundle;

import com.zenvolio.app.module.outdoors.fragment.OutDoorShareBmFragment;
import com.zenvolio.core.activity.SuperActivity;

/** Shows the share poster of the style of its "style" extra (1–4) for the extras the fragment reads. */
public class OutDoorShareBmActivity extends SuperActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "style" extra defaults to 1.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content,
                OutDoorShareBmFragment.getShareBmFragment(getIntent().getIntExtra("style", 1))).commit();
    }
}
