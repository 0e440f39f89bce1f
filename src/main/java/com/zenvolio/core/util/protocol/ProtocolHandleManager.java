/*
 * Dispatches an OperateAction to the handler class set with setProtocolClass. A fresh instance is
 * made for every event, so handlers keep no state between calls. The class must implement Handler
 * and have an accessible no-argument constructor.
 */
package com.zenvolio.core.util.protocol;

import android.app.Activity;

import com.zenvolio.core.bean.OperateAction;

/** Hands an action to a new instance of the handler class the app registered. */
public class ProtocolHandleManager {

    /** What the registered class does with an action. */
    public interface Handler {
        void handle(Activity activity, OperateAction action);
    }

    private static Class<?> protocolClass;

    public static void setProtocolClass(Class<?> clazz) {
        protocolClass = clazz;
    }

    public static void handleEvent(Activity activity, OperateAction action) {
        // With no class registered or no action, the event is dropped without error.
        if (protocolClass == null || action == null) {
            return;
        }
        try {
            ((Handler) protocolClass.newInstance()).handle(activity, action);
        } catch (InstantiationException | IllegalAccessException e) {
            // Reflection failures surface as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
