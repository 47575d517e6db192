/*
 * Checks the tethering screen's confirm dialog, its guide row and the guide's step texts, with
 * HostState.device() applied before the screen is built. Robolectric by default records a started
 * intent even when no activity could handle it, so the first test reads the settings intent
 * directly. The second turns on activity checking, so starting a screen no package provides fails
 * and the dialog's failure path runs. The guide test reads each step's rendered text by id.
 */
package com.obnoro.speedtest.wifianalyzer.activities;

import static com.obnoro.speedtest.wifianalyzer.HostState.click;
import static com.obnoro.speedtest.wifianalyzer.HostState.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.obnoro.speedtest.wifianalyzer.AppManagerHelper;
import com.obnoro.speedtest.wifianalyzer.HostState;
import com.obnoro.speedtest.wifianalyzer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TetheringTest {
    private WiFiTetheringActivity tethering;

    @Before
    public void setUp() {
        HostState.device();
        tethering = Robolectric.buildActivity(WiFiTetheringActivity.class).setup().get();
    }

    private Dialog openDialog() {
        click(tethering, R.id.tethering_rel_wifi_setting);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void continueStartsTheSystemTetheringSettingsInANewTask() {
        Dialog dialog = openDialog();
        assertEquals("WiFi Tethering", ((android.widget.TextView) dialog.findViewById(R.id.dialog_conform_txt_header)).getText().toString());
        dialog.findViewById(R.id.dialog_conform_btn_yes).performClick();
        Intent settings = shadowOf(tethering).getNextStartedActivity();
        // The intent names the system Settings class directly, and must carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertEquals("com.android.settings.TetherSettings", settings.getComponent().getClassName());
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse(dialog.isShowing());
        // After a start that succeeds the app-open ad flag is false; the next test expects it true
        // once the start fails.
        assertFalse(AppManagerHelper.IS_SHOW_APP_OPEN_AD);
    }

    @Test
    public void continueClosesTheDialogWhenNoTetheringScreenExistsAndCancelCloses() {
        // With activity checking on, the Settings class cannot be resolved, so the start fails and
        // the dialog must still close without finishing the screen.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Dialog dialog = openDialog();
        dialog.findViewById(R.id.dialog_conform_btn_yes).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(AppManagerHelper.IS_SHOW_APP_OPEN_AD);
        assertFalse(tethering.isFinishing());

        dialog = openDialog();
        dialog.findViewById(R.id.dialog_conform_btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(tethering).getNextStartedActivity());
    }

    @Test
    public void guideRowOpensTheGuide() {
        click(tethering, R.id.tethering_rel_wifi_guide);
        assertEquals(WiFiTetheringGuidActivity.class, shadowOf(shadowOf(tethering).getNextStartedActivity()).getIntentClass());
    }

    @Test
    public void guideShowsItsFiveStepsRenderedFromHtml() {
        WiFiTetheringGuidActivity guide = Robolectric.buildActivity(WiFiTetheringGuidActivity.class).setup().get();
        int[] steps = {R.id.tethering_txt_step_1, R.id.tethering_txt_step_2, R.id.tethering_txt_step_3,
                R.id.tethering_txt_step_4, R.id.tethering_txt_step_5};
        for (int i = 0; i < steps.length; i++) {
            // Each step is HTML rendered to text, so it must begin with its number and no tags.
            assertTrue(text(guide, steps[i]), text(guide, steps[i]).startsWith("Step " + (i + 1) + ": "));
        }
        // Step 3's rendered text must match exactly, including the ampersand.
        assertEquals("Step 3: Open Hotspot & tethering.", text(guide, R.id.tethering_txt_step_3));
    }
}
