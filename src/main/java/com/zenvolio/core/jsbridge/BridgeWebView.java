/*
 * A WebView subclass with one static field that holds a url-handler class. The field is shared by
 * every instance and stays null until setHanlderUrlClazz runs.
 */
package com.zenvolio.core.jsbridge;

import android.content.Context;
import android.webkit.WebView;

/** The web view of the app's pages; it keeps the class that handles their urls. */
public class BridgeWebView extends WebView {

    private static Class<?> handlerUrlClazz;

    public BridgeWebView(Context context) {
        super(context);
    }

    public static void setHanlderUrlClazz(Class<?> clazz) {
        handlerUrlClazz = clazz;
    }

    public static Class<?> getHandlerUrlClazz() {
        return handlerUrlClazz;
    }
}
