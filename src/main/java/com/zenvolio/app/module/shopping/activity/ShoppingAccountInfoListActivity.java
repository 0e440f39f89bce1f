/*
 * Shows the stored messages of syscode 40012.
 */
package com.zenvolio.app.module.shopping.activity;

/** The shop's account messages. */
public class ShoppingAccountInfoListActivity extends BusinessMessageListActivity {

    @Override
    protected int getSyscode() {
        return 40012;
    }
}
