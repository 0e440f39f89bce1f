/*
 * Asks the connectivity service through the application context. It returns false when there is no
 * active network, or when the network is not connected or not Wi-Fi.
 */
package com.zenvolio.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenvolio.core.BaseApplication;

public class Connectivity {

    /** Connected through Wi-Fi. */
    public static boolean isConnectedWifi() {
        NetworkInfo info = ((ConnectivityManager) BaseApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
