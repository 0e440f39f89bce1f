package com.zenvolio.app.util.common;

/** The app's Gson helpers: the core's. */
public class MyGsonUtils extends com.zenvolio.core.util.MyGsonUtils {
}
