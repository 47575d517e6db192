/*
 * Robolectric tests that start each tool screen of the app and check what it shows against a
 * prepared host state, with Wi-Fi connected to HomeNetwork before every test. The speed-test cases
 * start a real HTTP server on the loopback address and store its URL through the settings screen.
 * They then press start and poll until the start button is enabled again before reading the
 * result. The server field is shared between serve and tearDown so that a server started by one
 * test is always stopped before the next.
 */
package com.obnoro.speedtest.wifianalyzer.activities;

import static com.obnoro.speedtest.wifianalyzer.HostState.click;
import static com.obnoro.speedtest.wifianalyzer.HostState.idle;
import static com.obnoro.speedtest.wifianalyzer.HostState.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.telephony.SubscriptionManager;
import android.widget.EditText;
import android.widget.ListView;

import com.obnoro.speedtest.wifianalyzer.HostState;
import com.obnoro.speedtest.wifianalyzer.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    /**
     * Set only by serve; it stays null in tests that start no server, which is why tearDown checks
     * it before stopping.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        HostState.device();
        HostState.connectWifi("HomeNetwork");
    }

    @After
    public void tearDown() {
        if (server != null) {
            // A delay of 0 seconds stops the server without waiting for open exchanges, so its
            // port is released before the next test.
            server.stop(0);
        }
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // setup() drives the activity through create, start, resume and visible, so its views
        // exist and its start-up code has run before any assertion.
        return Robolectric.buildActivity(screen).setup().get();
    }

    @Test
    public void rowsOpenTheFourTools() {
        ToolsActivity tools = open(ToolsActivity.class);
        // rows and screens are read by the same index, so both arrays must keep the same length
        // and order: rows[i] must open screens[i].
        int[] rows = {R.id.tools_rel_speed_test, R.id.tools_rel_network_info, R.id.tools_rel_wifi_info, R.id.tools_rel_sim_info};
        Class<?>[] screens = {SpeedTestActivity.class, NetworkInfoActivity.class, AvailableWiFiListActivity.class, SimDetailsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(tools, rows[i]);
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against its own intent and not an earlier one.
            assertEquals(screens[i], shadowOf(shadowOf(tools).getNextStartedActivity()).getIntentClass());
        }
    }

    /** Serves 512 KiB at /file and 404 elsewhere, on this machine; returns the server's address. */
    private String serve() throws Exception {
        // Port 0 lets the system pick a free port, which the return line reads back; binding to
        // loopback keeps the server on this machine.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/file");
            // A length of -1 tells HttpServer the 404 has no body; the 200 announces exactly 512 *
            // 1024 = 524288 bytes, which the write below must match.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? 512 * 1024 : -1);
            // Closing the body stream ends the exchange, also for the empty 404.
            try (OutputStream body = exchange.getResponseBody()) {
                if (found) {
                    body.write(new byte[512 * 1024]);
                }
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Stores the address the way a user would, by typing into the settings field and pressing
     * save, so every later screen reads it from the app's own storage.
     */
    private static void save(String address) {
        SettingsActivity settings = open(SettingsActivity.class);
        ((EditText) settings.findViewById(R.id.settings_edt_server)).setText(address);
        click(settings, R.id.settings_btn_save);
    }

    private static SpeedTestActivity runSpeedTest() throws InterruptedException {
        SpeedTestActivity speed = open(SpeedTestActivity.class);
        click(speed, R.id.speed_test_btn_start);
        // Polls up to 200 times at 25 ms, about 5 seconds, running pending main-looper work each
        // round so the download's result can reach the UI; the loop stops as soon as the start
        // button is enabled again, which these tests take as the end of the run.
        for (int i = 0; i < 200 && !speed.btn_start.isEnabled(); i++) {
            Thread.sleep(25);
            idle(0);
        }
        // After about 5 seconds the loop gives up without failing, so a slow download shows up as
        // a failed assertion on the result.
        return speed;
    }

    @Test
    public void speedTestMeasuresTheDownloadFromTheSavedServer() throws Exception {
        save(serve() + "/file");
        SpeedTestActivity speed = runSpeedTest();
        String result = text(speed, R.id.speed_test_txt_result);
        // The first check fixes the label format; the second keeps only digits and dots, e.g.
        // "Download speed: 12.5 Mbps" gives 12.5, which must be above zero.
        assertTrue(result, result.matches("Download speed: [0-9.,]+ Mbps"));
        assertTrue(result, Double.parseDouble(result.replaceAll("[^0-9.]", "")) > 0);
    }

    @Test
    public void aFailedDownloadShowsTheError() throws Exception {
        // The server answers /missing with 404, so the download fails.
        save(serve() + "/missing");
        SpeedTestActivity speed = runSpeedTest();
        // After a failure the result field stays empty and the error is shown only as a toast.
        assertEquals("", text(speed, R.id.speed_test_txt_result));
        assertEquals(speed.getString(R.string.lbl_speed_test_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsSaveTheServerAddressAndShowItAgain() {
        SettingsActivity settings = open(SettingsActivity.class);
        // Before any save, the field shows the default server from the string resources.
        assertEquals(settings.getString(R.string.default_speed_test_server), text(settings, R.id.settings_edt_server));
        save("http://speedtest.local/file");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // Both screens are opened anew, which shows the saved value outlives the settings activity
        // and is the same address the speed-test screen reads.
        assertEquals("http://speedtest.local/file", text(open(SettingsActivity.class), R.id.settings_edt_server));
        assertEquals("Server: http://speedtest.local/file", text(open(SpeedTestActivity.class), R.id.speed_test_txt_server));
    }

    @Test
    public void networkInfoShowsTheActiveNetworkOrNone() {
        NetworkInfoActivity info = open(NetworkInfoActivity.class);
        assertEquals("Network type: WIFI", text(info, R.id.network_info_txt_type));
        assertEquals("State: CONNECTED", text(info, R.id.network_info_txt_state));
        assertTrue(text(info, R.id.network_info_txt_ip_address).startsWith("IP address: "));

        // A fresh screen is opened afterwards because the earlier one showed the values read when
        // it was created.
        HostState.setActiveNetwork(-1);
        info = open(NetworkInfoActivity.class);
        assertEquals("Network type: None", text(info, R.id.network_info_txt_type));
        assertEquals("State: DISCONNECTED", text(info, R.id.network_info_txt_state));
    }

    @Test
    public void availableWifiListShowsTheLastScanWithSignals() {
        // The two expected entries are not set in this test; they rely on the host state prepared
        // in setUp.
        ListView list = open(AvailableWiFiListActivity.class).findViewById(R.id.wifi_list_lv_networks);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("HomeNetwork\nSignal: -52 dBm", list.getAdapter().getItem(0));
        assertEquals("Neighbour\nSignal: -80 dBm", list.getAdapter().getItem(1));
    }

    @Test
    public void simDetailsShowTheSimAndEachActiveSimsCarrier() {
        // The permission and both subscriptions are set before the screen is built, since open
        // runs its whole start-up at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setCarrierName("Carrier One").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).setCarrierName("Carrier Two").buildSubscriptionInfo());
        SimDetailsActivity sim = open(SimDetailsActivity.class);
        assertEquals("Carrier: Carrier One", text(sim, R.id.sim_txt_carrier));
        assertEquals("Operator: Carrier One (310260)", text(sim, R.id.sim_txt_operator));
        assertEquals("Country: US", text(sim, R.id.sim_txt_country));
        assertEquals("SIM state: Ready", text(sim, R.id.sim_txt_state));
        // Ids 1 and 2 and slots 0 and 1 both line up with the labels SIM 1 and SIM 2, so this
        // check cannot tell which of them the numbering follows.
        assertEquals("SIM 1: Carrier One\nSIM 2: Carrier Two", text(sim, R.id.sim_txt_subscriptions));
    }

    @Test
    public void wifiInfoShowsTheConnectedNetwork() {
        WiFiInfoActivity wifi = open(WiFiInfoActivity.class);
        // The SSID is expected in double quotes, as Android's WifiInfo returns network names
        // quoted.
        assertEquals("SSID: \"HomeNetwork\"", text(wifi, R.id.wifi_info_txt_ssid));
        assertEquals("BSSID: 02:00:00:00:00:01", text(wifi, R.id.wifi_info_txt_bssid));
        assertEquals("IP address: 127.0.0.5", text(wifi, R.id.wifi_info_txt_ip_address));
        assertEquals("Link speed: 433 Mbps", text(wifi, R.id.wifi_info_txt_link_speed));
        assertEquals("Signal: -52 dBm", text(wifi, R.id.wifi_info_txt_signal));
        assertEquals("Frequency: 5180 MHz", text(wifi, R.id.wifi_info_txt_frequency));
    }
}
