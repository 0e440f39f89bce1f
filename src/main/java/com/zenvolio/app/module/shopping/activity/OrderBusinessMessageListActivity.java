/*
 * Shows the stored messages of syscode 40011.
 */
package com.zenvolio.app.module.shopping.activity;

/** The shop's order messages. */
public class OrderBusinessMessageListActivity extends BusinessMessageListActivity {

    @Override
    protected int getSyscode() {
        return 40011;
    }
}
