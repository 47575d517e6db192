/*
 * Lets the user view and change the speed test server address. The field starts with the address
 * SpeedTestActivity would use, saved or default. Save stores the trimmed text under
 * SPEED_TEST_SERVER_KEY, and GetServerAddress reads it on the next test.
 */
package com.obnoro.speedtest.wifianalyzer.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.appizona.yehiahd.fastsave.FastSave;
import com.obnoro.speedtest.wifianalyzer.AppConstants;
import com.obnoro.speedtest.wifianalyzer.AppManagerClass;
import com.obnoro.speedtest.wifianalyzer.R;

/**
 * The speed test server address, shown, edited and saved.
 */
public class SettingsActivity extends ToolbarActivity {

    EditText edt_server;
    Button btn_save;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SetContentView();
    }

    private void SetContentView()
    {
        SetUpScreen(R.layout.activity_settings, R.string.lbl_header_settings);

        edt_server = findViewById(R.id.settings_edt_server);
        btn_save = findViewById(R.id.settings_btn_save);

        edt_server.setText(SpeedTestActivity.GetServerAddress(this));
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming drops spaces around the pasted or typed address; no other check is made
                // on the text.
                FastSave.getInstance().saveString(AppConstants.SPEED_TEST_SERVER_KEY, edt_server.getText().toString().trim());
                AppManagerClass.ShowToast(SettingsActivity.this, getString(R.string.lbl_settings_saved), AppManagerClass.SUCCESS);
            }
        });
    }
}
