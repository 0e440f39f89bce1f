/*
 * Makes a new instance of the registered share dialog class on every call. The class must extend
 * BaseShareDialog and have an accessible no-argument constructor, and reflection failures become
 * an IllegalStateException.
 */
package com.zenvolio.core.util.share;

/** Gives an instance of the share dialog class the app registered. */
public class ShareDialogManager {

    private static Class<?> shareDialogClass;

    public static void setShareDialogClass(Class<?> clazz) {
        shareDialogClass = clazz;
    }

    public static BaseShareDialog getShareDialog() {
        try {
            return (BaseShareDialog) shareDialogClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
