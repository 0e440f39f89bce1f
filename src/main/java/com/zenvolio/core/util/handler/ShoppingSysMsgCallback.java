package com.zenvolio.core.util.handler;

/** A screen that ChatService keeps while the shop's system messages matter to it. */
public interface ShoppingSysMsgCallback {
}
