/*
 * Shows the stored messages of syscode 40013.
 */
package com.zenvolio.app.module.shopping.activity;

/** The shop's price reduction messages. */
public class ReducePriceMessageListActivity extends BusinessMessageListActivity {

    @Override
    protected int getSyscode() {
        return 40013;
    }
}
