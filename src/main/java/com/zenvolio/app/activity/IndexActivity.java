/*
 * Hosts GlobalMapFragment as the main content and runs the right-hand drawer around it.
 * showRightDrwwer puts a new RightMenuFragment in the drawer and opens it. When an entry is
 * picked, applyRightMenu closes the drawer and passes the entry to the map's setFilters. The share
 * control also goes to the map fragment. Both paths use mapFragment, which is only set in
 * onCreate.
 */
package com.zenvolio.app.activity;

import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.zenvolio.app.bean.MapRecomd;
import com.zenvolio.app.fragment.RightMenuFragment;
import com.zenvolio.app.module.map.fragment.GlobalMapFragment;
import com.zenvolio.app3030.R;
import com.zenvolio.core.activity.AppBarActivity;

/** The launcher: the map tab under the app bar, the bottom tab bar with the publish control, the right-hand drawer. */
public class IndexActivity extends AppBarActivity {

    /**
     * This is the instance placed in index_content, and the drawer and share click both call into
     * it. It is null until onCreate has run.
     */
    private GlobalMapFragment mapFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The map reaches under the status bar and the see-through app bar, as the map fragment lays itself out.
        shouldStatusBarTransparent(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        setAppBarTransparent();
        adjustAppBarBehindStatusBar();
        setAppBarTitle(getString(R.string.app_name));
        mapFragment = new GlobalMapFragment();
        // replace drops whatever the container held before, so the map fragment is the only
        // content fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.index_content, mapFragment).commit();
        findViewById(R.id.share).setOnClickListener(this);
    }

    /**
     * Returns the bottom bar view, looked up in the current layout each time.
     */
    public View getTabBottomTool() {
        return findViewById(R.id.llBottom);
    }

    /** Opens the drawer on the sections of the types. */
    public void showRightDrwwer(String types) {
        // Each call builds a new fragment, so the drawer reloads its sections for the given types
        // instead of showing the previous list.
        getSupportFragmentManager().beginTransaction().replace(R.id.rightMenuLayout, RightMenuFragment.newInstance(types)).commit();
        ((DrawerLayout) findViewById(R.id.drawerLayout)).openDrawer(GravityCompat.END);
    }

    /** Closes the drawer and applies its entry to the map. */
    public void applyRightMenu(MapRecomd recomd) {
        ((DrawerLayout) findViewById(R.id.drawerLayout)).closeDrawer(GravityCompat.END);
        // Filters go to the same map fragment instance that onCreate created.
        mapFragment.setFilters(recomd);
    }

    @Override
    public void onClick(View v) {
        // Only the share id is handled here. Every other click falls through to AppBarActivity's
        // handling.
        if (v.getId() == R.id.share) {
            mapFragment.onPublishMapClick();
        } else {
            super.onClick(v);
        }
    }
}
