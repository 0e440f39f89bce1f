package com.zenvolio.app.module.map.activity;

import com.zenvolio.core.activity.ExtrasActivity;

/** The running screen. */
public class MainRunActivity extends ExtrasActivity {
}
