/*
 * Checks the data-usage screen and its per-app list against a NetworkStatsServiceStandIn whose
 * records sit at fixed offsets from now: one second, one day, twenty, sixty and two hundred days
 * back. Each range tab must draw two series of the expected length and totals that take in exactly
 * the records inside its range. List tests install packages into the shadow package manager, start
 * AppsDataUsageActivity with the intent the screen produced and lay out its RecyclerView to read
 * rows. A subclassed service records which thread opened each usage session.
 */
package com.obnoro.speedtest.wifianalyzer.activities;

import static com.obnoro.speedtest.wifianalyzer.HostState.click;
import static com.obnoro.speedtest.wifianalyzer.HostState.idle;
import static com.obnoro.speedtest.wifianalyzer.HostState.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.INetworkStatsService;
import android.net.INetworkStatsSession;
import android.os.Looper;
import android.text.format.Formatter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.archit.calendardaterangepicker.customviews.DateRangeCalendarView;
import com.obnoro.speedtest.wifianalyzer.HostState;
import com.obnoro.speedtest.wifianalyzer.R;
import com.obnoro.speedtest.wifianalyzer.classes.Interval;
import com.obnoro.speedtest.wifianalyzer.stubs.NetworkStatsServiceStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataUsageTest {
    /**
     * One mebibyte; records and expected totals are written as multiples of it so the sums can be
     * checked by hand.
     */
    private static final long MIB = 1 << 20;
    /**
     * Uids given to the installed test packages; usage records are matched to apps by these uids.
     */
    private static final int BROWSER = 10101, MAPS = 10102;
    private DataUsageActivity usage;
    /** For each usage query, whether the main thread made it. */
    private final List<Boolean> onMainThread = Collections.synchronizedList(new ArrayList<>());

    /** Midnight at the start of the day this many days ago, plus hours. */
    private static long daysAgo(int days, int hours) {
        // Hour, minute, second and millisecond are set before stepping back whole days; for
        // example daysAgo(1, 12) is noon yesterday and daysAgo(19, 0) is the start of the day
        // nineteen days back.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, hours);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_YEAR, -days);
        return day.getTimeInMillis();
    }

    @Before
    public void setUp() throws Exception {
        HostState.device();
        // The anonymous subclass records the calling thread before delegating, so every session
        // opening can be checked later.
        NetworkStatsServiceStandIn stats = new NetworkStatsServiceStandIn() {
            @Override
            public INetworkStatsSession openSessionForUsageStats(int flags, String callingPackage) {
                onMainThread.add(Looper.getMainLooper().isCurrentThread());
                return super.openSessionForUsageStats(flags, callingPackage);
            }
        };
        // Registered after device(), so this service replaces the empty one device() installed.
        ShadowServiceManager.addBinderService(Context.NETWORK_STATS_SERVICE, INetworkStatsService.class, stats);
        stats.addRecord(System.currentTimeMillis() - 1000, ConnectivityManager.TYPE_WIFI, BROWSER, 300 * MIB, 20 * MIB);
        stats.addRecord(daysAgo(1, 12), ConnectivityManager.TYPE_MOBILE, MAPS, 100 * MIB, 0);
        stats.addRecord(daysAgo(20, 12), ConnectivityManager.TYPE_WIFI, MAPS, 1024 * MIB, 0);
        stats.addRecord(daysAgo(60, 12), ConnectivityManager.TYPE_WIFI, BROWSER, 2048 * MIB, 0);
        stats.addRecord(daysAgo(200, 12), ConnectivityManager.TYPE_WIFI, BROWSER, 4096 * MIB, 0);
        HostState.connectWifi("HomeNetwork");
        HostState.grantUsageAccess();
        usage = Robolectric.buildActivity(DataUsageActivity.class).setup().get();
        idle(1000);
    }

    /**
     * Both series must have the bucket count. Texts are compared with formatFileSize output, so
     * the check follows the locale's formatting. wifiShare is Wi-Fi over mobile plus Wi-Fi, e.g.
     * 320 / 420 gives 76%.
     */
    private void assertChart(int buckets, long download, long upload, long mobile, long wifi, String wifiShare) {
        assertEquals(2, usage.lineChart.getData().getDataSets().size());
        assertEquals(buckets, usage.lineChart.getData().getDataSets().get(0).getEntries().size());
        assertEquals(buckets, usage.lineChart.getData().getDataSets().get(1).getEntries().size());
        assertEquals(Formatter.formatFileSize(usage, download), text(usage, R.id.TxtDownloadDayData));
        assertEquals(Formatter.formatFileSize(usage, upload), text(usage, R.id.TxtUploadDayData));
        assertEquals(Formatter.formatFileSize(usage, mobile), text(usage, R.id.TxtDayMobileData));
        assertEquals(Formatter.formatFileSize(usage, wifi), text(usage, R.id.TxtDayWifiData));
        assertEquals(wifiShare, text(usage, R.id.TxtDayProgressScoreDay));
    }

    private void assertSelected(TextView tab) {
        assertEquals(usage.getColor(R.color.category_selected_text_color), tab.getCurrentTextColor());
    }

    @Test
    public void dayWeekAndMonthDrawBothLinesAndTheirTotals() {
        // Day tab, seven buckets: the record from a second ago and yesterday's noon record give
        // 300 + 100 MiB down, 20 MiB up, 100 MiB mobile and 320 MiB Wi-Fi.
        assertChart(7, 400 * MIB, 20 * MIB, 100 * MIB, 320 * MIB, "76%");
        assertSelected(usage.txtDay);
        // The label at x = 7 is the last bucket, today's weekday.
        assertEquals(Interval.INSTANCE.getDate(System.currentTimeMillis(), "EEE"),
                usage.lineChart.getXAxis().getFormattedLabel(7f));

        click(usage, R.id.data_usage_rel_week);
        idle(1000);
        // Week tab, seven weekly buckets, adds the 1024 MiB Wi-Fi record from twenty days back:
        // 1344 of 1444 MiB is 93%.
        assertChart(7, 1424 * MIB, 20 * MIB, 100 * MIB, 1344 * MIB, "93%");
        assertSelected(usage.txtWeek);
        // The last week bucket's start, as day and month, labels x = 7.
        assertEquals(Interval.INSTANCE.getDate(Interval.INSTANCE.getLast7weeekarray().get(6).getStart(), "dd MMM"),
                usage.lineChart.getXAxis().getFormattedLabel(7f));

        click(usage, R.id.data_usage_rel_month);
        idle(1000);
        // Month tab has four buckets and adds the sixty-day record, 2048 MiB; the two-hundred-day
        // record stays outside every tab.
        assertChart(4, 3472 * MIB, 20 * MIB, 100 * MIB, 3392 * MIB, "97%");
        assertSelected(usage.txtMonth);
        assertEquals(Interval.INSTANCE.getDate(System.currentTimeMillis(), "MMM"), usage.lineChart.getXAxis().getFormattedLabel(4f));
    }

    @Test
    public void customRangeWarnsWithoutBothDatesAndDrawsTheAppliedRange() {
        click(usage, R.id.data_usage_rel_custom);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Apply with no range chosen only shows the warning toast and keeps the dialog open.
        dialog.findViewById(R.id.calendar_dialog_rel_apply).performClick();
        assertEquals(usage.getString(R.string.lbl_select_date_warning), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(daysAgo(21, 0));
        Calendar end = Calendar.getInstance();
        // The end is the last millisecond of the day nineteen days back, so the range spans three
        // whole days, matching three buckets and taking in the record from twenty days back.
        end.setTimeInMillis(daysAgo(19, 0) + 24 * 3600 * 1000 - 1);
        ((DateRangeCalendarView) dialog.findViewById(R.id.calendar_dialog_calendar_view)).setSelectedDateRange(start, end);
        dialog.findViewById(R.id.calendar_dialog_rel_apply).performClick();
        assertFalse(dialog.isShowing());
        idle(1000);
        // Only the 1024 MiB Wi-Fi download lies in the range, so upload and mobile are zero and
        // the share is 100%.
        assertChart(3, 1024 * MIB, 0, 0, 1024 * MIB, "100%");
        assertSelected(usage.txtCustom);
        assertEquals(Interval.INSTANCE.getDate(daysAgo(19, 0), "EEE"), usage.lineChart.getXAxis().getFormattedLabel(3f));

        click(usage, R.id.data_usage_rel_custom);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.calendar_dialog_rel_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * A package that requests INTERNET with the granted flag counts as an internet app; one
     * without it must not appear in the list.
     */
    private static void install(String packageName, String label, int uid, boolean internet) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.uid = uid;
        info.applicationInfo.nonLocalizedLabel = label;
        if (internet) {
            info.requestedPermissions = new String[] {Manifest.permission.INTERNET};
            info.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * The selected tab decides the range that the total-usage row passes on in the intent it
     * starts.
     */
    private String[] appsFor(int tab) throws InterruptedException {
        click(usage, tab);
        click(usage, R.id.data_usage_rel_total_usage);
        return rows(shadowOf(usage).getNextStartedActivity());
    }

    private String[] rows(Intent intent) throws InterruptedException {
        AppsDataUsageActivity apps = Robolectric.buildActivity(AppsDataUsageActivity.class, intent).setup().get();
        // The adapter is set only after the background query hands its result to the main thread,
        // so the loop alternates a short real sleep, letting the worker run, with idling the
        // looper, and gives up after 100 rounds.
        for (int i = 0; i < 100 && apps.rvApps.getAdapter() == null; i++) {
            Thread.sleep(10);
            idle(1000);
        }
        RecyclerView list = apps.rvApps;
        // Measuring and laying out make the RecyclerView create its row views; without this
        // getChildCount is 0.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        String[] rows = new String[list.getChildCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = ((TextView) list.getChildAt(i).findViewById(R.id.app_usage_item_txt_name)).getText() + " "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.app_usage_item_txt_total)).getText();
        }
        return rows;
    }

    @Test
    public void appsListShowsTheChosenTabsRangeForInternetAppsHighestFirst() throws Exception {
        install("com.example.browser", "Browser", BROWSER, true);
        install("com.example.maps", "Maps", MAPS, true);
        install("com.example.offline", "Offline", 10103, false);
        // The app's own row shows zero bytes because no record carries its uid.
        String own = usage.getString(R.string.app_name) + " " + Formatter.formatFileSize(usage, 0);
        String[] week = appsFor(R.id.data_usage_rel_week);
        assertEquals(3, week.length);
        // Week range: Maps with 100 + 1024 MiB ranks above Browser with 300 + 20 MiB, and the
        // offline app is left out.
        assertEquals("Maps " + Formatter.formatFileSize(usage, 1124 * MIB), week[0]);
        assertEquals("Browser " + Formatter.formatFileSize(usage, 320 * MIB), week[1]);
        assertEquals(own, week[2]);

        String[] month = appsFor(R.id.data_usage_rel_month);
        // Month range adds Browser's 2048 MiB, 2368 MiB in all, which moves it above Maps.
        assertEquals("Browser " + Formatter.formatFileSize(usage, 2368 * MIB), month[0]);
    }

    @Test
    public void appsListQueriesUsageOffTheMainThread() throws Exception {
        onMainThread.clear();
        // With no packages installed here, the list has only the app's own row.
        assertEquals(1, rows(new Intent(usage, AppsDataUsageActivity.class)).length);
        // At least one session must have been opened, and none of them on the main thread.
        assertFalse(onMainThread.isEmpty());
        assertFalse(onMainThread.contains(true));
    }
}
