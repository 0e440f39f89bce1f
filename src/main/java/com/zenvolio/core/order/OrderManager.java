/*
 * One static slot for the confirm screen's class, shared across the app and null until
 * setOrderConfirmActivity runs.
 */
package com.zenvolio.core.order;

/** Keeps the app's order confirm screen. */
public class OrderManager {

    private static Class<?> orderConfirmActivity;

    public static void setOrderConfirmActivity(Class<?> clazz) {
        orderConfirmActivity = clazz;
    }

    public static Class<?> getOrderConfirmActivity() {
        return orderConfirmActivity;
    }
}
