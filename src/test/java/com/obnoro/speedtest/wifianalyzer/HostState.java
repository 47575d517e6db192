/*
 * Static helpers that set Robolectric's shadows of the connectivity, Wi-Fi, app-ops, telephony,
 * settings and service-manager services before a screen is built, plus small accessors to read,
 * click and idle. All of them act on the application from RuntimeEnvironment, so what they set
 * holds for the current test's application. device() lays down the baseline: it zeroes the traffic
 * totals and resets usage access to default. Callers therefore run it first, then change parts
 * with connectWifi, setActiveNetwork or grantUsageAccess.
 */
package com.obnoro.speedtest.wifianalyzer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.INetworkStatsService;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.obnoro.speedtest.wifianalyzer.stubs.NetworkStatsServiceStandIn;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** Sets the host's state that the app reads (connections, SIM, usage access and records), and works its screens. */
public final class HostState {

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if no view
     * has the id.
     */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * performClick runs the click listener at once on the calling thread; anything the listener
     * posts still needs idle.
     */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Lets the app's clock and main thread run for this long. */
    public static void idle(long millis) {
        // Moves the main looper's clock forward and runs every task due by then; with 0 it only
        // runs tasks already due.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The type name is set by reflection because newInstance takes no parameter for it; without it
     * code reading the type name would not see WIFI or MOBILE.
     */
    private static NetworkInfo networkInfo(int networkType, String typeName, boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(null, networkType, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        return info;
    }

    /** Makes networkType (ConnectivityManager.TYPE_WIFI or TYPE_MOBILE) the connected active network, or none with -1. */
    public static void setActiveNetwork(int networkType) {
        // Wi-Fi info is always registered and connected only when Wi-Fi is the chosen type, so a
        // lookup of the Wi-Fi network is never null. The mobile info is only ever the active one.
        // For example, -1 leaves Wi-Fi DISCONNECTED and the active network null.
        ConnectivityManager manager = context().getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = networkInfo(ConnectivityManager.TYPE_WIFI, "WIFI", networkType == ConnectivityManager.TYPE_WIFI);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(manager).setActiveNetworkInfo(networkType == ConnectivityManager.TYPE_WIFI ? wifi
                : networkType == ConnectivityManager.TYPE_MOBILE ? networkInfo(networkType, "MOBILE", true) : null);
    }

    /** Connects Wi-Fi to the network with this SSID. */
    public static WifiInfo connectWifi(String ssid) throws Exception {
        // Marks Wi-Fi as the connected active network first; the WifiInfo below only fills what
        // WifiManager reports as the connection.
        setActiveNetwork(ConnectivityManager.TYPE_WIFI);
        WifiInfo info = ShadowWifiInfo.newInstance();
        ShadowWifiInfo shadow = shadowOf(info);
        shadow.setSSID(ssid);
        // This BSSID, signal and frequency equal the HomeNetwork entry that device() puts in the
        // scan results, so the connection and the scan agree.
        shadow.setBSSID("02:00:00:00:00:01");
        shadow.setInetAddress(InetAddress.getByName("127.0.0.5"));
        shadow.setLinkSpeed(433);
        shadow.setRssi(-52);
        shadow.setFrequency(5180);
        shadowOf(context().getSystemService(WifiManager.class)).setConnectionInfo(info);
        return info;
    }

    /**
     * Sets the mode for this app's own uid and package, the pair a usage-stats app-ops check for
     * this app looks up.
     */
    private static void setUsageAccessMode(int mode) {
        shadowOf(context().getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context().getPackageName(), mode);
    }

    public static void grantUsageAccess() {
        setUsageAccessMode(AppOpsManager.MODE_ALLOWED);
    }

    /**
     * Gives the device what a phone has: traffic counters, usage access not yet granted, an ANDROID_ID, a SIM, two networks in the last Wi-Fi scan, and the
     * network-statistics stand-in as its "netstats" service, which it returns.
     */
    public static NetworkStatsServiceStandIn device() {
        // Zeroed so totals left by an earlier test do not enter the first speed reading.
        ShadowTrafficStats.setTotalRxBytes(0);
        ShadowTrafficStats.setTotalTxBytes(0);
        // MODE_DEFAULT leaves usage access ungranted; tests that need it call grantUsageAccess
        // after this.
        setUsageAccessMode(AppOpsManager.MODE_DEFAULT);
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        ShadowTelephonyManager telephony = shadowOf(context().getSystemService(TelephonyManager.class));
        telephony.setNetworkOperatorName("Carrier One");
        telephony.setSimOperatorName("Carrier One");
        telephony.setSimOperator("310260");
        telephony.setSimCountryIso("us");
        shadowOf(context().getSystemService(WifiManager.class)).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("HomeNetwork", "02:00:00:00:00:01", "WPA2", -52, 5180),
                ShadowScanResult.newInstance("Neighbour", "02:00:00:00:00:02", "WPA2", -80, 2412)));
        // Each call registers a new service with no records under the netstats name, replacing the
        // previous one; callers add records to the returned object.
        NetworkStatsServiceStandIn service = new NetworkStatsServiceStandIn();
        ShadowServiceManager.addBinderService(Context.NETWORK_STATS_SERVICE, INetworkStatsService.class, service);
        return service;
    }
}
