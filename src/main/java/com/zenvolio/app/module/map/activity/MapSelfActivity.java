/*
 * Hosts a GlobalMapFragment over the whole content area, with only the isSelf flag set to true in
 * its arguments.
 */
package com.zenvolio.app.module.map.activity;

import android.os.Bundle;

import com.zenvolio.app.module.map.fragment.GlobalMapFragment;
import com.zenvolio.core.activity.SuperActivity;

/** Shows the map in self mode, for the "type" or "role_id" of its extras. */
public class MapSelfActivity extends SuperActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalMapFragment fragment = new GlobalMapFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSelf", true);
        fragment.setArguments(bundle);
        // replace on android.R.id.content makes the fragment the sole content of the screen.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }
}
