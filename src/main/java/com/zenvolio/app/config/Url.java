/*
 * Holds relative paths that requests pass to ApiParam.setUrl, as the login and drawer code do. The
 * fields are public and static but not final.
 */
package com.zenvolio.app.config;

/** The backend's endpoints, relative to the base address of the string resource api_base_url. */
public class Url {

    public static String ACCOUNT_LOGIN = "account/login";
    public static String MAP_RECOMEND = "map/recomend";
    public static String MAP_SEARCH = "map/search";
    public static String MAP_BUBBLE_ME = "map/bubble/me";
    public static String ORDER_CREATE_WITH_PAY_PARAMS = "order/createWithPayParams";
    public static String LIVE_ITEM_SAVE = "live/item/save";
    public static String LIVE_ITEM_LIST = "live/item/list";
    public static String LIVE_GET = "live/get";
    public static String LIVE_CREATE = "live/create";
}
