package com.obnoro.speedtest.wifianalyzer;

/**
 * Request codes and preference keys shared by the screens.
 */
public class AppConstants {

    // Request code of the usage access settings screen, checked again in onActivityResult
    public static final int APP_USAGE_STATE_REQUEST_CODE = 101;

    // FastSave key of the speed test server address, saved by the settings screen
    public static final String SPEED_TEST_SERVER_KEY = "speed_test_server";
}
