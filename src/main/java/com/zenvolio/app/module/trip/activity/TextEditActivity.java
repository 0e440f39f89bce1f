/*
 * A single text field whose save button returns the typed text and closes the screen.
 */
package com.zenvolio.app.module.trip.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zenvolio.app3030.R;
import com.zenvolio.core.activity.AppBarActivity;

/** Writes a text; 完成 returns it as "text". */
public class TextEditActivity extends AppBarActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, TextEditActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarTitle("文字");
        setContentView(R.layout.activity_text_edit);
        // The save click is routed to this activity's onClick.
        findViewById(R.id.save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Other clicks go to AppBarActivity's own handling, unchanged.
        if (v.getId() != R.id.save) {
            super.onClick(v);
            return;
        }
        // Returns the full field text as "text", which may be empty, and then finishes.
        setResult(RESULT_OK, new Intent().putExtra("text", ((EditText) findViewById(R.id.textEt)).getText().toString()));
        finish();
    }
}
