/*
 * Home screen activity that names the current connection, shows live per-second download and
 * upload traffic, and opens the WiFi info, tools, tethering, data usage and settings screens.
 * onCreate builds everything through SetContentView, which starts two self-reposting one-second
 * tasks on one Handler. One task polls the connection type and shows the SSID or carrier name. The
 * other subtracts successive device-wide TrafficStats byte counter readings. Opening data usage
 * needs the usage-stats app-op, so a dialog sends the user to system settings and onActivityResult
 * re-checks the grant. A scan-results receiver is registered at creation and swapped on each
 * resume, native ads are loaded on resume through a static application reference, and onDestroy
 * stops the handler work and clears the static instance.
 */
package com.obnoro.speedtest.wifianalyzer.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obnoro.speedtest.wifianalyzer.AppConstants;
import com.obnoro.speedtest.wifianalyzer.AppManagerCPPClass;
import com.obnoro.speedtest.wifianalyzer.AppManagerClass;
import com.obnoro.speedtest.wifianalyzer.AppManagerHelper;
import com.obnoro.speedtest.wifianalyzer.R;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Implements OnRefreshListener so the pull-down gesture on swipe_container calls onRefresh.
 */
public class AppStarterActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * Holds the most recently created instance. It is assigned in SetContentView each time the
     * screen is built, and cleared when that instance is destroyed.
     */
    public static Activity  starter_activity;

    /**
     * Loaded in SetContentView and played on the WiFi info icon when it is tapped.
     */
    Animation push_animation;

    /**
     * The four menu tiles; each click listener opens one screen, and data usage opens only after
     * the usage-access check.
     */
    RelativeLayout rel_network_tools, rel_wifi_tethering, rel_data_usage, rel_settings;

    WifiManager wifi_manager;
    TelephonyManager telephony_manager;
    WifiInfo wifi_info;
    WifiReceiver wifi_receiver;
    /**
     * Carrier names of the active subscriptions, one entry per subscription in the order
     * SubscriptionManager lists them; stays null when READ_PHONE_STATE is missing or no
     * subscription is active.
     */
    String[] mStrings;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All view lookups, listeners, polling and receiver registration happen here, so onResume,
        // which unregisters wifi_receiver, relies on this having run first.
        SetContentView();
    }

    private void SetContentView()
    {
        setContentView(R.layout.activity_app_starter);
        starter_activity = this;
        // Set to true on every build of this screen; onActivityResult sets it back to false just
        // before opening the data usage screen.
        AppManagerHelper.IS_SHOW_APP_OPEN_AD = true;
        push_animation = AnimationUtils.loadAnimation(this, R.anim.view_push);
        wifi_manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        telephony_manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        txt_connection_name = findViewById(R.id.starter_txt_connection_name);
        txt_download_speed_value = findViewById(R.id.starter_txt_download_speed_value);
        txt_download_speed_unit = findViewById(R.id.starter_txt_download_speed_unit);
        txt_upload_speed_value = findViewById(R.id.starter_txt_upload_speed_value);
        txt_upload_speed_unit = findViewById(R.id.starter_txt_upload_speed_unit);

        img_wifi_info = findViewById(R.id.starter_img_wifi_info);

        // These colors cycle in the spinner shown while the swipe refresh runs.
        swipeLayout = findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                R.color.holo_green_light,
                R.color.holo_orange_light,
                R.color.holo_red_light);

        rel_network_tools = findViewById(R.id.starter_rel_network_tools);
        rel_wifi_tethering = findViewById(R.id.starter_rel_wifi_tethering);
        rel_data_usage = findViewById(R.id.starter_rel_data_usage);
        rel_settings = findViewById(R.id.starter_rel_settings);

        // Both polling tasks write to the TextViews and img_wifi_info found above, so this call
        // must stay after the lookups.
        BindDownloadUploadSpeed();

        // Registers wifi_receiver, which onResume and onDestroy later unregister.
        BindWiFiAndSimData();

        img_wifi_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                WiFiInfoScreen();
            }
        });

        rel_network_tools.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsScreen();
            }
        });

        rel_wifi_tethering.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WiFiTetheringScreen();
            }
        });

        rel_data_usage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grant is checked on each tap, so a change made in system settings takes
                // effect on the next tap.
                if(hasPermission(getApplicationContext()))
                {
                    DataUsageScreen();
                }
                else
                {
                    AppUsageAccessDialog();
                }
            }
        });

        rel_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsScreen();
            }
        });

    }


    /**
     * Checks the usage-stats app-op for this app's uid and package; only MODE_ALLOWED counts, so
     * MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all give false, as does a missing AppOpsManager.
     */
    public boolean hasPermission(Context context) {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOpsManager == null)
            return false;
        int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.getPackageName());
        return (mode == AppOpsManager.MODE_ALLOWED);
    }


    private void AppUsageAccessDialog()
    {
        final Dialog conform_dialog;
        final Button yes_button, no_button;
        final TextView dialog_header_text, dialog_message_text;
        String header_name, message_text;
        String yes_button_name, no_button_name;


        // Builds the shared confirm layout with Continue and Cancel labels; Continue opens the
        // usage access settings and Cancel only dismisses.
        conform_dialog = new Dialog(this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.app_dialog_conform);

        yes_button = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        no_button = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        dialog_header_text = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        dialog_message_text = conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        yes_button_name = getResources().getString(R.string.lbl_continue);
        no_button_name = getResources().getString(R.string.lbl_cancel);
        yes_button.setText(yes_button_name);
        no_button.setText(no_button_name);

        header_name = getResources().getString(R.string.app_usage_state_header);
        message_text = getResources().getString(R.string.app_usage_state_info);
        dialog_header_text.setText(header_name);
        dialog_message_text.setText(message_text);

        yes_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from launching settings is printed and swallowed, and the dialog
                // is dismissed either way.
                try
                {
                    AppUsageProcess();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                conform_dialog.dismiss();
            }
        });

        no_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });

        conform_dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the usage-access request is handled here; resultCode is not consulted, and the
        // grant is re-checked directly.
        if(requestCode == AppConstants.APP_USAGE_STATE_REQUEST_CODE)
        {
            if(hasPermission(getApplicationContext()))
            {
                AppManagerHelper.IS_SHOW_APP_OPEN_AD = false;
                DataUsageScreen();
            }
            else
            {
                AppManagerClass.ShowToast(AppStarterActivity.this, "Please allow App Usage State!", AppManagerClass.ERROR);
            }
        }
    }

    private void AppUsageProcess()
    {
        // The result comes back to onActivityResult under APP_USAGE_STATE_REQUEST_CODE.
        startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), AppConstants.APP_USAGE_STATE_REQUEST_CODE);
    }

    TextView txt_connection_name, txt_download_speed_value, txt_download_speed_unit, txt_upload_speed_value, txt_upload_speed_unit;
    ImageView img_wifi_info;

    /**
     * Set only in onDestroy; it stops the status checker from reposting itself.
     */
    boolean mStopHandler = false;
    /**
     * Shared across ticks: if a lookup throws, the value it would have set keeps the previous
     * tick's contents.
     */
    String net_connection_type = "";
    String current_ssid = "";

    /**
     * Replaced in BindDownloadUploadSpeed; both one-second tasks post to that replacement, which
     * lets onDestroy cancel them with a single removeCallbacksAndMessages call.
     */
    private Handler mHandler = new Handler();
    /**
     * Last readings of the cumulative receive and transmit byte counters; each tick subtracts
     * these from a fresh reading.
     */
    private double mStartRX = 0;
    private double mStartTX = 0;

    private void BindDownloadUploadSpeed()
    {
        mHandler = new Handler();
        // Refreshes the connection name every second
        final Runnable mStatusChecker = new Runnable() {
            @Override
            public void run() {
                if(!mStopHandler)
                {
                    try
                    {
                        net_connection_type = GetNetworkConnectionType(AppStarterActivity.this);
                        current_ssid = GetCurrentSSID(AppStarterActivity.this);
                    }
                    catch (Exception e)
                    {
                        Log.e("net", e.toString());
                    }


                    // GetNetworkConnectionType returns "" when there is no active network, which
                    // falls to the last branch; any type name other than WIFI or MOBILE also shows
                    // the no-connectivity text.
                    if(net_connection_type != null)
                    {
                        if(net_connection_type.equals("WIFI"))
                        {
                            // The WiFi info button is shown only for WiFi; mobile hides it, and
                            // the last branch leaves its visibility as it was.
                            img_wifi_info.setVisibility(View.VISIBLE);
                            txt_connection_name.setText("" + current_ssid);
                        }
                        else if(net_connection_type.equals("MOBILE"))
                        {
                            img_wifi_info.setVisibility(View.GONE);
                            String carrier_name = CarrierName();
                            txt_connection_name.setText("" + carrier_name);
                        }
                        else
                        {
                            txt_connection_name.setText("No Internet Connectivity!");
                        }
                    }


                    // Reposts itself only while mStopHandler is false, so setting that flag ends
                    // the loop after the current run.
                    mHandler.postDelayed(this, 1000);
                }


            }
        };
        // Runs the first check at once instead of after a second.
        mHandler.post(mStatusChecker);


        // Baselines are taken here so the first mRunnable tick, a second later, shows about one
        // second of traffic.
        mStartRX = TrafficStats.getTotalRxBytes();
        mStartTX = TrafficStats.getTotalTxBytes();
        // TrafficStats.UNSUPPORTED is -1; if either counter is unavailable, an alert is shown and
        // mRunnable is never scheduled, so the speed texts keep their layout values while the
        // connection name still updates.
        if(mStartRX == TrafficStats.UNSUPPORTED || mStartTX == TrafficStats.UNSUPPORTED)
        {
            android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(this);
            alert.setTitle("Uh Oh!");
            alert.setMessage("Your device does not support traffic stat monitoring.");
            alert.show();
        }
        else
        {
            mHandler.postDelayed(mRunnable, 1000);
        }
    }

    // Shows the bytes received and sent during the last second, scaled to the largest fitting unit
    private final Runnable mRunnable = new Runnable() {
        public void run() {
            // Example: if the counter rose by 3,500,000 bytes since the last tick, 3,500,000 /
            // 1024 = 3417.97 KB and 3417.97 / 1024 = 3.34, so "3.34 MBs" is shown; a rise of 800
            // stays "800 bytes". "##.##" keeps at most two decimals but does not limit integer
            // digits.
            double rxBytes = TrafficStats.getTotalRxBytes();
            double rxDiff = rxBytes - mStartRX;
            txt_download_speed_value.setText(new DecimalFormat("##.##").format(rxDiff));
            txt_download_speed_unit.setText(" bytes");

            if(rxDiff >= 1024)
            {
                double kb = rxDiff / 1024;
                txt_download_speed_value.setText(new DecimalFormat("##.##").format(kb));
                txt_download_speed_unit.setText(" KBs");

                if(kb >= 1024)
                {
                    double mb = kb / 1024;
                    txt_download_speed_value.setText(new DecimalFormat("##.##").format(mb));
                    txt_download_speed_unit.setText(" MBs");

                    if(mb >= 1024)
                    {
                        double g = mb / 1024;
                        txt_download_speed_value.setText(new DecimalFormat("##.##").format(g));
                        txt_download_speed_unit.setText(" GBs");
                    }
                }
            }

            // The new reading becomes the baseline, so each tick measures only the interval since
            // the previous one, about one second because of the delay below.
            mStartRX = rxBytes;


            double txBytes = TrafficStats.getTotalTxBytes();
            double txDiff = txBytes - mStartTX;
            txt_upload_speed_value.setText(new DecimalFormat("##.##").format(txDiff));
            txt_upload_speed_unit.setText(" bytes");

            if(txDiff >= 1024)
            {
                double kb = txDiff / 1024;
                txt_upload_speed_value.setText(new DecimalFormat("##.##").format(kb));
                txt_upload_speed_unit.setText(" KBs");

                if(kb >= 1024)
                {
                    double mb = kb / 1024;
                    txt_upload_speed_value.setText(new DecimalFormat("##.##").format(mb));
                    txt_upload_speed_unit.setText(" MBs");

                    if(mb >= 1024)
                    {
                        double g = mb / 1024;
                        txt_upload_speed_value.setText(new DecimalFormat("##.##").format(g));
                        txt_upload_speed_unit.setText(" GBs");
                    }
                }
            }

            // Upload mirrors the download steps on the transmit counter.
            mStartTX = txBytes;

            // Unlike the status checker, this loop has no flag check; only onDestroy's
            // removeCallbacksAndMessages stops it.
            mHandler.postDelayed(mRunnable, 1000);
        }
    };


    /**
     * Returns null when the WiFi network is not connected or WifiManager reports an empty SSID;
     * otherwise it returns the SSID exactly as WifiInfo gives it.
     */
    public static String GetCurrentSSID(Context context)
    {
        String ssid = null;
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if(networkInfo.isConnected())
        {
            final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            final WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if(connectionInfo != null && !TextUtils.isEmpty(connectionInfo.getSSID()))
            {
                ssid = connectionInfo.getSSID();
            }
        }

        return ssid;
    }

    /**
     * Returns the active network's type name, such as the "WIFI" or "MOBILE" that the status
     * checker compares against, or "" when there is none.
     */
    static public String GetNetworkConnectionType(Context context) {
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // No active network
        if (networkInfo == null)
            return "";
        return networkInfo.getTypeName();
    }

    /**
     * Name of the registered network operator, shown when the active network is mobile; it can be
     * an empty string.
     */
    public String CarrierName()
    {
        TelephonyManager manager = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getNetworkOperatorName();
    }

    private void WiFiInfoScreen()
    {
        Intent intent = new Intent(this, WiFiInfoActivity.class);
        startActivity(intent);
    }

    private void WiFiTetheringScreen()
    {
        Intent intent = new Intent(this, WiFiTetheringActivity.class);
        startActivity(intent);
    }

    private void ToolsScreen()
    {
        Intent intent = new Intent(this, ToolsActivity.class);
        startActivity(intent);
    }

    private void DataUsageScreen()
    {
        Intent intent = new Intent(this, DataUsageActivity.class);
        startActivity(intent);
    }

    private void SettingsScreen()
    {
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
    }

    SubscriptionManager subscriptionManager;
    /**
     * Registers the scan-results receiver, starts a scan, reads the current connection, then fills
     * mStrings with carrier names; any exception is printed and swallowed.
     */
    public void BindWiFiAndSimData()
    {
        try
        {
            wifi_receiver = new WifiReceiver();
            registerReceiver(wifi_receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            wifi_manager.startScan();

            wifi_info = wifi_manager.getConnectionInfo();

            subscriptionManager = (SubscriptionManager) getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);

            // Without READ_PHONE_STATE the method returns here, after the receiver is registered
            // and the scan started, so wifi_receiver is still set for onResume and onDestroy;
            // mStrings and the log below are skipped.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            List<SubscriptionInfo> subInfoList = subscriptionManager.getActiveSubscriptionInfoList();
            if (subInfoList != null && subInfoList.size() > 0) {
                int subscriptionCount = subInfoList.size();
                mStrings = new String[subInfoList.size()];
                for (int subscriptionIdx = 0; subscriptionIdx < subscriptionCount; subscriptionIdx++) {
                    mStrings[subscriptionIdx] = String.valueOf(subInfoList.get(subscriptionIdx).getCarrierName());
                }
            }

             new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {

                }
            }, 100);


            // getScanResults may still hold earlier results, because the scan started above
            // completes asynchronously and is reported to WifiReceiver.
            Log.e("Start Screen", "WiFi Counts : "+wifi_manager.getScanResults().size());

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * An inner class, so it can reach wifi_manager; it is registered only for
     * SCAN_RESULTS_AVAILABLE_ACTION.
     */
    class WifiReceiver extends BroadcastReceiver {

        // Logs the number of networks found when scan results become available
        @Override
        public void onReceive(Context c, Intent intent) {
            String action_name = intent.getAction();
            if(action_name.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
            {
                Log.e("Start Screen", "WiFi Counts : "+wifi_manager.getScanResults().size());
            }
        }
    }

    SwipeRefreshLayout swipeLayout;
    @Override
    public void onRefresh() {
        wifi_manager.startScan();
        swipeLayout.setRefreshing(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The receiver from onCreate or the last resume is dropped before its replacement
        unregisterReceiver(wifi_receiver);
        wifi_receiver = new WifiReceiver();
        registerReceiver(wifi_receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));

        // Runs on every resume, so the native ad is requested again each time the screen returns
        // to the foreground while online.
        AppAdsProcess();
    }

    private void AppAdsProcess()
    {
        // onPause and onDestroy use this static reference, so they depend on onResume having run
        // at least once.
        AppManagerCPPClass.app_cpp_class = (AppManagerCPPClass) getApplication();

        if(AppManagerClass.isOnline(this))
        {
            LoadNativeAd();
        }
    }

    private void LoadNativeAd()
    {
        RelativeLayout ad_layout = findViewById(R.id.app_ad_layout);
        FrameLayout native_ad_layout = findViewById(R.id.native_ad_layout);
        // Inflated without a parent; DisplayAdMobNativeAd receives both containers together with
        // this ad view.
        NativeAdView ad_view = (NativeAdView) getLayoutInflater().inflate(R.layout.app_native_ad_layout, null);
        AppManagerCPPClass.DisplayAdMobNativeAd(this, native_ad_layout, ad_layout, ad_view);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppManagerCPPClass.app_cpp_class.PauseNativeAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ad teardown and receiver removal come first; the handler is then stopped so neither loop
        // runs after destruction.
        AppManagerCPPClass.app_cpp_class.DestroyNativeAd();
        unregisterReceiver(wifi_receiver);
        // Ends both one-second loops
        mStopHandler = true;
        mHandler.removeCallbacksAndMessages(null);
        // Cleared only if it still points here, so a newer instance created before this one's
        // onDestroy keeps its reference.
        if(starter_activity == this)
        {
            starter_activity = null;
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity, then ExitScreen opens the exit screen and calls finish
        // again.
        super.onBackPressed();
        ExitScreen();
    }

    private void ExitScreen()
    {
        Intent intent = new Intent(this, ExitActivity.class);
        startActivity(intent);
        finish();
        // Zero resources turn off the transition animation between this screen and ExitActivity.
        overridePendingTransition(0, 0);
    }

}
