package com.zenvolio.app.util.common;

/** The app's utils, on top of the core's. */
public class BaseUtils extends com.zenvolio.core.util.BaseUtils {
}
