/*
 * Set on WeixinShareUtils, which calls it once for each pay result it is given.
 */
package com.zenvolio.core.openapi.wechat;

/** Takes a WeChat pay result: 0 paid, else the failure code. */
public interface PayCallback {
    void call(int code);
}
