package com.zenvolio.app.activity;

import android.os.Bundle;

import com.zenvolio.app3030.R;
import com.zenvolio.core.activity.AppBarActivity;

/** The launcher: the app's tabs under its app bar. */
public class IndexActivity extends AppBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        setAppBarTitle(getString(R.string.app_name));
    }
}
