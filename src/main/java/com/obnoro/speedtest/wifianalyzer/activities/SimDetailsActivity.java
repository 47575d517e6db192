/*
 * Shows the network operator, the SIM operator name and code, the country and the SIM state, all
 * from TelephonyManager. When READ_PHONE_STATE is granted it then adds one line per active
 * subscription, giving its slot and carrier name. Everything is read once when the screen is
 * created. Without the permission, or when the system returns no subscription list, the
 * subscription text keeps its layout value.
 */
package com.obnoro.speedtest.wifianalyzer.activities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.obnoro.speedtest.wifianalyzer.R;

import java.util.List;

/**
 * The SIM's carrier, operator, country and state, and each active SIM's carrier name.
 */
public class SimDetailsActivity extends ToolbarActivity {

    TextView txt_carrier, txt_operator, txt_country, txt_state, txt_subscriptions;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SetContentView();
    }

    private void SetContentView()
    {
        SetUpScreen(R.layout.activity_sim_details, R.string.lbl_header_sim_details);

        txt_carrier = findViewById(R.id.sim_txt_carrier);
        txt_operator = findViewById(R.id.sim_txt_operator);
        txt_country = findViewById(R.id.sim_txt_country);
        txt_state = findViewById(R.id.sim_txt_state);
        txt_subscriptions = findViewById(R.id.sim_txt_subscriptions);

        TelephonyManager telephony_manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        txt_carrier.setText(getString(R.string.lbl_sim_carrier, telephony_manager.getNetworkOperatorName()));
        txt_operator.setText(getString(R.string.lbl_sim_operator, telephony_manager.getSimOperatorName(), telephony_manager.getSimOperator()));
        // The ISO country code is uppercased for display, so "us" becomes "US".
        txt_country.setText(getString(R.string.lbl_sim_country, telephony_manager.getSimCountryIso().toUpperCase()));
        // The array follows TelephonyManager's SIM_STATE_ values, from SIM_STATE_UNKNOWN (0)
        String[] sim_states = getResources().getStringArray(R.array.sim_states);
        int sim_state = telephony_manager.getSimState();
        // A state beyond the array falls back to entry 0. For example, SIM_STATE_READY (5) shows
        // sim_states[5] only when the array has at least six entries.
        txt_state.setText(getString(R.string.lbl_sim_state, sim_states[sim_state < sim_states.length ? sim_state : 0]));

        // The carrier names of the active SIMs need READ_PHONE_STATE
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
        {
            return;
        }
        SubscriptionManager subscription_manager = (SubscriptionManager) getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        List<SubscriptionInfo> sub_info_list = subscription_manager.getActiveSubscriptionInfoList();
        if (sub_info_list == null)
        {
            return;
        }
        StringBuilder subscriptions = new StringBuilder();
        for (SubscriptionInfo sub_info : sub_info_list)
        {
            // Slot indexes start at 0, so adding 1 shows the first slot as 1.
            subscriptions.append(getString(R.string.lbl_sim_slot, sub_info.getSimSlotIndex() + 1, sub_info.getCarrierName())).append('\n');
        }
        // trim removes the newline left after the last line.
        txt_subscriptions.setText(subscriptions.toString().trim());
    }
}
