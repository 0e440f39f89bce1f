package com.zenvolio.app.util.bridge;

/** The class the application registers with BridgeWebView to handle its pages' urls. */
public class BridgeHandlerUrl {
}
