/*
 * Stand-in for the Baidu map search SDK (a renderer and a device, not rebuilt here): only the members the app calls.
 */
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
