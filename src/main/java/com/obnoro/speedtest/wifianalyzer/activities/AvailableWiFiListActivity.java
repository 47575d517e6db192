/*
 * Lists the Wi-Fi networks from the device's most recent scan, one text row each, built from the
 * SSID and the signal level.
 */
package com.obnoro.speedtest.wifianalyzer.activities;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obnoro.speedtest.wifianalyzer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi networks of the last scan, each with its SSID and signal level.
 */
public class AvailableWiFiListActivity extends ToolbarActivity {

    ListView lv_networks;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SetContentView();
    }

    private void SetContentView()
    {
        SetUpScreen(R.layout.activity_available_wifi_list, R.string.lbl_header_available_wifi);

        lv_networks = findViewById(R.id.wifi_list_lv_networks);
        // The empty view appears in place of the list when the scan results hold no networks.
        lv_networks.setEmptyView(findViewById(R.id.wifi_list_txt_empty));

        WifiManager wifi_manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<String> networks = new ArrayList<>();
        // getScanResults returns the results the system already holds and does not start a new
        // scan, so the list may be stale.
        for (ScanResult scan_result : wifi_manager.getScanResults())
        {
            // ScanResult.level is the signal in dBm
            networks.add(getString(R.string.lbl_wifi_network, scan_result.SSID, scan_result.level));
        }
        lv_networks.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, networks));
    }
}
