/*
 * Shows the type and state of the active network and every non-loopback IP address of the device,
 * all filled in once when the screen is created. The network fields come from ConnectivityManager.
 * The address line comes from DeviceAddresses, which walks every network interface, and its
 * results are joined with commas.
 */
package com.obnoro.speedtest.wifianalyzer.activities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.obnoro.speedtest.wifianalyzer.R;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The active network's type and state, and the device's IP addresses.
 */
public class NetworkInfoActivity extends ToolbarActivity {

    TextView txt_type, txt_state, txt_ip_address;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SetContentView();
    }

    private void SetContentView()
    {
        SetUpScreen(R.layout.activity_network_info, R.string.lbl_header_network_info);

        txt_type = findViewById(R.id.network_info_txt_type);
        txt_state = findViewById(R.id.network_info_txt_state);
        txt_ip_address = findViewById(R.id.network_info_txt_ip_address);

        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network; the branch below covers that case.
        NetworkInfo network_info = manager.getActiveNetworkInfo();
        // No active network
        if (network_info == null)
        {
            txt_type.setText(getString(R.string.lbl_network_type, getString(R.string.lbl_no_network)));
            // The state line shows DISCONNECTED in this case, so both lines stay filled.
            txt_state.setText(getString(R.string.lbl_network_state, NetworkInfo.State.DISCONNECTED));
        }
        else
        {
            txt_type.setText(getString(R.string.lbl_network_type, network_info.getTypeName()));
            txt_state.setText(getString(R.string.lbl_network_state, network_info.getState()));
        }
        // IPv4 and IPv6 addresses both appear, in interface order.
        txt_ip_address.setText(getString(R.string.lbl_ip_address, TextUtils.join(", ", DeviceAddresses())));
    }

    // The addresses of the device's interfaces, loopback left out
    static List<String> DeviceAddresses()
    {
        List<String> addresses = new ArrayList<>();
        try
        {
            // Interfaces are listed whether they are up or down, so an address of an inactive
            // interface can appear.
            for (NetworkInterface network_interface : Collections.list(NetworkInterface.getNetworkInterfaces()))
            {
                for (InetAddress address : Collections.list(network_interface.getInetAddresses()))
                {
                    if (!address.isLoopbackAddress())
                    {
                        addresses.add(address.getHostAddress());
                    }
                }
            }
        }
        catch (SocketException e)
        {
            // On failure the list keeps any addresses gathered so far, and the screen shows what
            // was found.
            Log.e("net", e.toString());
        }
        return addresses;
    }
}
