/*
 * Holds, in a static field, the home activity class the app registers; it stays null until
 * setIndexActivity runs.
 */
package com.zenvolio.core.util.index;

/** Keeps the app's home screen, where sign-in returns to. */
public class IndexManager {

    private static Class<?> indexActivity;

    public static void setIndexActivity(Class<?> clazz) {
        indexActivity = clazz;
    }

    public static Class<?> getIndexActivity() {
        return indexActivity;
    }
}
