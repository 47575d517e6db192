/*
 * Checks how screens treat their ad area and the Play Store and pro flags kept by the application,
 * with HostState.device() applied before every test. adArea builds a screen, runs main-thread
 * tasks already due and reads the ad container's visibility. Online the container ends GONE
 * because no ad arrives, and offline it stays VISIBLE. The Play Store flag is read before and
 * after running the application's onCreate again with an installer set.
 */
package com.obnoro.speedtest.wifianalyzer.activities;

import static com.obnoro.speedtest.wifianalyzer.HostState.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.appizona.yehiahd.fastsave.FastSave;
import com.obnoro.speedtest.wifianalyzer.AppManagerCPPClass;
import com.obnoro.speedtest.wifianalyzer.HostState;
import com.obnoro.speedtest.wifianalyzer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void setUp() {
        HostState.device();
    }

    private static int adArea(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // Runs callbacks posted during setup without moving the clock, so the visibility read is
        // the one after them.
        idle(0);
        return activity.findViewById(R.id.app_ad_layout).getVisibility();
    }

    @Test
    public void onlineTheAdAreaHidesWhenNoAdComes() throws Exception {
        HostState.connectWifi("HomeNetwork");
        assertEquals(View.GONE, adArea(AppStarterActivity.class));
        assertEquals(View.GONE, adArea(ToolsActivity.class));
        assertEquals(View.GONE, adArea(WiFiTetheringGuidActivity.class));
    }

    @Test
    public void offlineNoAdIsAskedFor() {
        HostState.setActiveNetwork(-1);
        assertEquals(View.VISIBLE, adArea(AppStarterActivity.class));
        assertEquals(View.VISIBLE, adArea(WiFiTetheringGuidActivity.class));
    }

    @Test
    public void playStoreFlagComesFromTheInstallerAndThePurchaseIsUnpaid() {
        AppManagerCPPClass app = (AppManagerCPPClass) RuntimeEnvironment.getApplication();
        // The stored flag is false even with true as the default, so start-up stored false while
        // no installer was set.
        assertFalse(FastSave.getInstance().getBoolean(AppManagerCPPClass.INSTALL_FROM_PLAY_STORE_KEY, true));
        assertFalse(AppManagerCPPClass.ISProVersion());

        // Running onCreate a second time makes the application read the new installer name and
        // store the flag again.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        app.onCreate();
        assertTrue(FastSave.getInstance().getBoolean(AppManagerCPPClass.INSTALL_FROM_PLAY_STORE_KEY, false));
        assertTrue(AppManagerCPPClass.IsPlayStoreUser());
    }

    @Test
    public void backClosesTheScreenWhenNoInterstitialIsLoaded() throws Exception {
        HostState.connectWifi("HomeNetwork");
        RuntimeEnvironment.getApplication().getPackageManager().setInstallerPackageName(
                RuntimeEnvironment.getApplication().getPackageName(), "com.android.vending");
        RuntimeEnvironment.getApplication().onCreate();
        ToolsActivity tools = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        idle(0);
        // With no interstitial loaded the field is null, and back must then finish the screen
        // itself.
        assertNull(tools.ad_mob_interstitial);
        tools.onBackPressed();
        assertTrue(tools.isFinishing());
    }
}
