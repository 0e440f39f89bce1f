/*
 * Hosts CampInfoFragment as the whole window content and hands it the id extra.
 */
package com.zenvolio.app.module.camp.activity;

import android.os.Bundle;

import com.zenvolio.app.module.camp.fragment.CampInfoFragment;
import com.zenvolio.core.activity.SuperActivity;

/** Shows CampInfoFragment for the camp of its "id" extra. */
public class CampInfoActivity extends SuperActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing id becomes 0. Replacing android.R.id.content lets the fragment fill the window
        // without a layout of its own.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content,
                CampInfoFragment.newInstance(getIntent().getLongExtra("id", 0))).commit();
    }
}
