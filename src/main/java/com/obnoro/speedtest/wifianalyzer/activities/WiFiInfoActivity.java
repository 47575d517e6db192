/*
 * Shows details of the current Wi-Fi connection, taken from WifiManager.getConnectionInfo and read
 * once when the screen opens.
 */
package com.obnoro.speedtest.wifianalyzer.activities;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.TextView;

import com.obnoro.speedtest.wifianalyzer.R;

/**
 * The connected Wi-Fi network's SSID, BSSID, IP address, link speed, signal and frequency.
 */
public class WiFiInfoActivity extends ToolbarActivity {

    TextView txt_ssid, txt_bssid, txt_ip_address, txt_link_speed, txt_signal, txt_frequency;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SetContentView();
    }

    private void SetContentView()
    {
        SetUpScreen(R.layout.activity_wifi_info, R.string.lbl_header_wifi_info);

        txt_ssid = findViewById(R.id.wifi_info_txt_ssid);
        txt_bssid = findViewById(R.id.wifi_info_txt_bssid);
        txt_ip_address = findViewById(R.id.wifi_info_txt_ip_address);
        txt_link_speed = findViewById(R.id.wifi_info_txt_link_speed);
        txt_signal = findViewById(R.id.wifi_info_txt_signal);
        txt_frequency = findViewById(R.id.wifi_info_txt_frequency);

        // The Wi-Fi service is fetched from the application context, so it holds no reference to
        // this activity.
        WifiManager wifi_manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifi_info = wifi_manager.getConnectionInfo();
        txt_ssid.setText(getString(R.string.lbl_wifi_ssid, wifi_info.getSSID()));
        txt_bssid.setText(getString(R.string.lbl_wifi_bssid, wifi_info.getBSSID()));
        txt_ip_address.setText(getString(R.string.lbl_ip_address, Formatter.formatIpAddress(wifi_info.getIpAddress())));
        // Link speed is in Mbps, the RSSI on the next line in dBm, and the frequency in MHz.
        txt_link_speed.setText(getString(R.string.lbl_wifi_link_speed, wifi_info.getLinkSpeed()));
        txt_signal.setText(getString(R.string.lbl_wifi_signal, wifi_info.getRssi()));
        txt_frequency.setText(getString(R.string.lbl_wifi_frequency, wifi_info.getFrequency()));
    }
}
