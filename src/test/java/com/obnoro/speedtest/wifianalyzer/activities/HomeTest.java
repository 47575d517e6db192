/*
 * Drives the launcher screen on a host from HostState.device() with Wi-Fi connected to
 * HomeNetwork. Each test builds the screen, changes host state or clicks views, then idles the
 * main looper so the screen's once-a-second tasks run against the new state. Screen changes are
 * read from intents the shadow activity recorded, not by opening the next screen, and nextScreen
 * consumes one such intent per call. Results from system settings are delivered back through the
 * shadow, so the return path runs without leaving the screen.
 */
package com.obnoro.speedtest.wifianalyzer.activities;

import static com.obnoro.speedtest.wifianalyzer.HostState.click;
import static com.obnoro.speedtest.wifianalyzer.HostState.idle;
import static com.obnoro.speedtest.wifianalyzer.HostState.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.view.View;

import com.obnoro.speedtest.wifianalyzer.AppConstants;
import com.obnoro.speedtest.wifianalyzer.AppManagerCPPClass;
import com.obnoro.speedtest.wifianalyzer.HostState;
import com.obnoro.speedtest.wifianalyzer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        HostState.device();
        HostState.connectWifi("HomeNetwork");
    }

    private AppStarterActivity start() {
        return Robolectric.buildActivity(AppStarterActivity.class).setup().get();
    }

    /**
     * Takes the next recorded intent off the queue, so each call consumes one start; null means
     * nothing was started.
     */
    private static Class<?> nextScreen(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : shadowOf(intent).getIntentClass();
    }

    @Test
    public void startsWithTheAppsApplicationAndNoActionBarTheme() {
        AppStarterActivity activity = start();
        assertTrue(activity.getApplication() instanceof AppManagerCPPClass);
        // The static app_cpp_class must be the same object the activity runs under.
        assertSame(activity.getApplication(), AppManagerCPPClass.app_cpp_class);
        assertNull(activity.getSupportActionBar());
    }

    @Test
    public void destroyedHomeScreenStopsItsLoopsAndScanReceivers() {
        ActivityController<AppStarterActivity> controller = Robolectric.buildActivity(AppStarterActivity.class).setup();
        // Pausing and resuming checks that resume leaves one scan receiver registered, not one per
        // resume.
        controller.pause().resume();
        Intent scan = new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(scan).size());
        controller.pause().stop().destroy();
        idle(1000);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(scan).isEmpty());
        // After destroy and idling, the looper must report no scheduled task, which the repeating
        // updates would otherwise keep setting.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void connectionLabelFollowsTheNetworkEverySecond() {
        AppStarterActivity activity = start();
        idle(0);
        // The label shows the SSID in quotes although it was set without them.
        assertEquals("\"HomeNetwork\"", text(activity, R.id.starter_txt_connection_name));
        assertEquals(View.VISIBLE, activity.img_wifi_info.getVisibility());

        HostState.setActiveNetwork(ConnectivityManager.TYPE_MOBILE);
        idle(1000);
        // On mobile the label becomes the operator name set by device(), and the Wi-Fi info button
        // hides.
        assertEquals("Carrier One", text(activity, R.id.starter_txt_connection_name));
        assertEquals(View.GONE, activity.img_wifi_info.getVisibility());

        HostState.setActiveNetwork(-1);
        idle(1000);
        // With no active network the label changes to this fixed text within one more second.
        assertEquals("No Internet Connectivity!", text(activity, R.id.starter_txt_connection_name));
    }

    @Test
    public void speedsShowTheLastSecondsBytesInTheLargestUnit() {
        // Totals are set before the screen is built so its first reading is the baseline.
        ShadowTrafficStats.setTotalRxBytes(1000);
        ShadowTrafficStats.setTotalTxBytes(1000);
        AppStarterActivity activity = start();
        ShadowTrafficStats.setTotalRxBytes(1000 + 3670016);
        ShadowTrafficStats.setTotalTxBytes(1000 + 1023);
        idle(1000);
        // Received difference 3670016 is 3.5 × 1048576, shown as 3.5 MBs; sent difference 1023 is
        // below 1024, so it stays in bytes.
        assertEquals("3.5 MBs", text(activity, R.id.starter_txt_download_speed_value) + text(activity, R.id.starter_txt_download_speed_unit));
        assertEquals("1023 bytes", text(activity, R.id.starter_txt_upload_speed_value) + text(activity, R.id.starter_txt_upload_speed_unit));

        // The next second counts only its own bytes
        ShadowTrafficStats.setTotalRxBytes(1000 + 3670016 + 1536);
        idle(1000);
        // 1536 more bytes is 1.5 × 1024, shown as 1.5 KBs; no new sent bytes gives 0 bytes.
        assertEquals("1.5 KBs", text(activity, R.id.starter_txt_download_speed_value) + text(activity, R.id.starter_txt_download_speed_unit));
        assertEquals("0 bytes", text(activity, R.id.starter_txt_upload_speed_value) + text(activity, R.id.starter_txt_upload_speed_unit));
    }

    @Test
    public void unsupportedTrafficCountersShowTheAlertInsteadOfSpeeds() {
        // -1 is the value TrafficStats reports when the device lacks traffic counters.
        ShadowTrafficStats.setTotalRxBytes(-1);
        AppStarterActivity activity = start();
        idle(1000);
        assertEquals("Uh Oh!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // No speed value is written once the alert has been shown.
        assertEquals("", text(activity, R.id.starter_txt_download_speed_value));
    }

    @Test
    public void pullToRefreshStopsTheSpinnerAndSimNamesAreReadWithPermission() {
        // mStrings holds the carrier names of active subscriptions, read only with
        // READ_PHONE_STATE granted; without it it stays null.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setCarrierName("Carrier One").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setCarrierName("Carrier Two").buildSubscriptionInfo());
        AppStarterActivity activity = start();
        assertArrayEquals(new String[] {"Carrier One", "Carrier Two"}, activity.mStrings);

        activity.swipeLayout.setRefreshing(true);
        // The spinner is set first so the test shows that onRefresh turns it off.
        activity.onRefresh();
        assertFalse(activity.swipeLayout.isRefreshing());
    }

    @Test
    public void simNamesAreNotReadWithoutPermission() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setCarrierName("Carrier One").buildSubscriptionInfo());
        assertNull(start().mStrings);
    }

    @Test
    public void rowsOpenTheirScreens() {
        AppStarterActivity activity = start();
        // Each click starts one screen, and nextScreen consumes that intent so the next assert
        // sees only the following click.
        click(activity, R.id.starter_img_wifi_info);
        assertEquals(WiFiInfoActivity.class, nextScreen(activity));
        click(activity, R.id.starter_rel_network_tools);
        assertEquals(ToolsActivity.class, nextScreen(activity));
        click(activity, R.id.starter_rel_wifi_tethering);
        assertEquals(WiFiTetheringActivity.class, nextScreen(activity));
        click(activity, R.id.starter_rel_settings);
        assertEquals(SettingsActivity.class, nextScreen(activity));
    }

    @Test
    public void dataUsageOpensAtOnceWithUsageAccess() {
        HostState.grantUsageAccess();
        AppStarterActivity activity = start();
        click(activity, R.id.starter_rel_data_usage);
        assertEquals(DataUsageActivity.class, nextScreen(activity));
    }

    @Test
    public void withoutUsageAccessTheDialogSendsToSettingsAndTheReturnIsChecked() {
        AppStarterActivity activity = start();
        // Without usage access the row opens a confirm dialog instead of the screen; No only
        // closes it and starts nothing.
        click(activity, R.id.starter_rel_data_usage);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("App Usage Access", ((android.widget.TextView) dialog.findViewById(R.id.dialog_conform_txt_header)).getText().toString());
        dialog.findViewById(R.id.dialog_conform_btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        click(activity, R.id.starter_rel_data_usage);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_conform_btn_yes).performClick();
        assertFalse(dialog.isShowing());
        // Yes starts the usage-access settings for a result with the app's request code; the plain
        // getNextStartedActivity just below drops the same start so later null checks hold.
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.intent.getAction());
        assertEquals(AppConstants.APP_USAGE_STATE_REQUEST_CODE, settings.requestCode);
        shadowOf(activity).getNextStartedActivity();

        // The result code is ignored: the screen rechecks access on return, shows the toast while
        // access is missing and opens DataUsageActivity once it is granted.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Please allow App Usage State!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        HostState.grantUsageAccess();
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals(DataUsageActivity.class, nextScreen(activity));
    }

    @Test
    public void backOpensTheExitScreenWhichClosesTheAppOrReturnsHome() {
        AppStarterActivity home = start();
        // Back finishes home and starts ExitActivity; there Yes finishes without starting anything
        // and No finishes and starts home again.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertEquals(ExitActivity.class, nextScreen(home));

        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        click(exit, R.id.exit_btn_yes);
        assertTrue(exit.isFinishing());
        assertNull(shadowOf(exit).getNextStartedActivity());

        exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        click(exit, R.id.exit_btn_no);
        assertTrue(exit.isFinishing());
        assertEquals(AppStarterActivity.class, nextScreen(exit));
    }
}
