/*
 * Fills the screen with a PackageH5Fragment for the package id taken from the intent.
 */
package com.zenvolio.app.module.outdoors.activity;

import android.os.Bundle;

import com.zenvolio.app.module.outdoors.fragment.PackageH5Fragment;
import com.zenvolio.core.activity.SuperActivity;

/** Shows PackageH5Fragment for the package of its "id" extra. */
public class PackageH5Activity extends SuperActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "id" extra becomes 0, and that value is passed on as the package id.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content,
                PackageH5Fragment.newInstance(getIntent().getLongExtra("id", 0))).commit();
    }
}
