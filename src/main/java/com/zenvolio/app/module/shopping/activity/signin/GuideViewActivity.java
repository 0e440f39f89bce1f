package com.zenvolio.app.module.shopping.activity.signin;

import com.zenvolio.core.activity.ExtrasActivity;

/** The guide screen logout opens: it shows the from it was opened with. */
public class GuideViewActivity extends ExtrasActivity {
}
