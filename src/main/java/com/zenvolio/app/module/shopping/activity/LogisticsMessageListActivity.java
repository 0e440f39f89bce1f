/*
 * Shows the stored messages of syscode 40010.
 */
package com.zenvolio.app.module.shopping.activity;

/** The shop's logistics messages. */
public class LogisticsMessageListActivity extends BusinessMessageListActivity {

    @Override
    protected int getSyscode() {
        return 40010;
    }
}
