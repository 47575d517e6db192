/*
 * Static helpers shared by the screens: a toast whose duration depends on its type, and a check of
 * the active network.
 */
package com.obnoro.speedtest.wifianalyzer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * Small helpers used by every screen: toasts and the online check.
 */
public class AppManagerClass {

    // Toast types
    public static final int SUCCESS = 0;
    public static final int ERROR = 1;

    public static void ShowToast(Context context, String message, int type)
    {
        // ERROR gives a long toast. SUCCESS and any other value give a short one.
        Toast.makeText(context, message, type == ERROR ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    // True when the active network is connected
    public static boolean isOnline(Context context)
    {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network_info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline.
        return network_info != null && network_info.isConnected();
    }
}
