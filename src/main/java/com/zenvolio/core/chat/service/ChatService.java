/*
 * Keeps one static, app-wide list of shop system message callbacks that screens add themselves to
 * and remove themselves from, and hands that list to readers through the getter.
 */
package com.zenvolio.core.chat.service;

import com.zenvolio.core.util.handler.ShoppingSysMsgCallback;

import java.util.ArrayList;
import java.util.List;

/** The chat service's registry of the screens that listen for the shop's system messages. */
public class ChatService {

    private static final List<ShoppingSysMsgCallback> businessSystemMsgListeners = new ArrayList<>();

    /**
     * Appends rather than replaces, so adding the same callback twice leaves two entries, and each
     * remove takes out only one.
     */
    public static void setBusinessSystemMsgListener(ShoppingSysMsgCallback callback) {
        businessSystemMsgListeners.add(callback);
    }

    public static void removeBusinessSystemMsgListener(ShoppingSysMsgCallback callback) {
        businessSystemMsgListeners.remove(callback);
    }

    /**
     * Returns the live list, not a copy.
     */
    public static List<ShoppingSysMsgCallback> getBusinessSystemMsgListeners() {
        return businessSystemMsgListeners;
    }
}
