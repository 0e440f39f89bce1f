/*
 * Lists every intent extra of the started screen under an app bar titled with the activity's
 * label.
 */
package com.zenvolio.core.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zenvolio.core.R;

import java.util.Set;
import java.util.TreeSet;

/** A screen that only shows what it is handed: its label as title, each extra as "key: value". */
public class ExtrasActivity extends AppBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extras);
        setAppBarTitle(String.valueOf(getTitle()));
        StringBuilder text = new StringBuilder();
        Bundle extras = getIntent().getExtras();
        // TreeSet sorts the keys, so the lines come in alphabetical order. With no extras the text
        // stays empty.
        Set<String> keys = extras == null ? new TreeSet<String>() : new TreeSet<>(extras.keySet());
        for (String key : keys) {
            // Each value is appended in its string form, so a null value prints "null".
            text.append(key).append(": ").append(extras.get(key)).append('\n');
        }
        ((TextView) findViewById(R.id.extrasTv)).setText(text);
    }
}
