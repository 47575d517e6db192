/*
 * Confirmation screen for leaving the app. Yes calls finishAffinity, which closes this activity
 * and those beneath it in the task. No, the toolbar arrow and the back key all reach
 * PreviousScreen, which opens the home screen and then finishes this one.
 */
package com.obnoro.speedtest.wifianalyzer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.obnoro.speedtest.wifianalyzer.R;

/**
 * Asks to confirm leaving the app. Yes closes the app; no, or back, returns to the home screen.
 */
public class ExitActivity extends ToolbarActivity {

    Button btn_yes, btn_no;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SetContentView();
    }

    private void SetContentView()
    {
        SetUpScreen(R.layout.activity_exit, R.string.lbl_header_exit);

        btn_yes = findViewById(R.id.exit_btn_yes);
        btn_no = findViewById(R.id.exit_btn_no);

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreviousScreen();
            }
        });
    }

    //Navigate back to the home screen
    @Override
    protected void PreviousScreen()
    {
        // The home screen is started before the inherited finish, so it is the screen that appears
        // next.
        startActivity(new Intent(this, AppStarterActivity.class));
        super.PreviousScreen();
    }
}
