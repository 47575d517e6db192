/*
 * Builds one screen of the app for viewing rather than for assertions, after putting the host into
 * a connected state through HostState. The traffic totals are raised only after the activity
 * exists, so the screen's next per-second reading has a nonzero difference to show. Worker threads
 * get real time first and the main looper is idled second, so results posted back are drawn before
 * anything is read. The same decor view is then printed as text and drawn into a bitmap, and each
 * run overwrites the image named after the screen.
 */
package com.obnoro.speedtest.wifianalyzer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTrafficStats;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as its host does (not a test): Robolectric builds the launcher screen, or the screen that
 * -Dscreen names, with the manifest's Application, on a host connected to Wi-Fi with a day of usage records.
 * It prints the texts on screen and writes target/SCREEN.png.
 * mvn -q test -Dtest=AppLauncher [-Dscreen=DataUsageActivity]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // The value is appended to the activities package name, so it must be a simple class name
        // there; an unknown name fails in Class.forName and a non-Activity class fails in
        // asSubclass.
        String screen = System.getProperty("screen", "AppStarterActivity");
        HostState.connectWifi("HomeNetwork");
        HostState.grantUsageAccess();
        long now = System.currentTimeMillis();
        // device() registers a fresh statistics service and returns it, so the record lands in the
        // service the app will query; it also zeroes the traffic totals, which is why they are set
        // again just below.
        HostState.device().addRecord(now - 1000, ConnectivityManager.TYPE_WIFI, android.os.Process.myUid(), 300 << 20, 20 << 20);
        ShadowTrafficStats.setTotalRxBytes(1 << 20);
        ShadowTrafficStats.setTotalTxBytes(1 << 20);
        Activity activity = Robolectric.buildActivity(
                Class.forName("com.obnoro.speedtest.wifianalyzer.activities." + screen).asSubclass(Activity.class)).setup().get();
        // The raise after creation is 3670016 received bytes (3.5 × 1048576) and 1536 sent bytes,
        // the difference the screen reports on its next one-second update.
        ShadowTrafficStats.setTotalRxBytes((1 << 20) + 3670016);
        ShadowTrafficStats.setTotalTxBytes((1 << 20) + 1536);
        // Worker threads, such as the per-app usage scan, hand their results to the main thread
        Thread.sleep(500);
        // Runs 1.5 s of main-thread work, enough for a once-a-second update to fire at least once.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + screen + " (" + activity.getApplication().getClass().getSimpleName() + ")");
        printTexts(root);
        // The decor view has a size only because setup laid it out; a zero width or height would
        // make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + screen + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Depth-first, in child order, printing only TextViews with non-empty text; a view that is not
     * VISIBLE returns early, which also skips its whole subtree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
