/*
 * Runs a download speed test against the saved or default server address. Start disables the
 * button, shows a running message and hands the download to a background thread. The result, or an
 * error toast, is posted back to the main thread, which re-enables the button either way.
 * MeasureDownloadSpeed times one full download and converts bytes to megabits per second.
 */
package com.obnoro.speedtest.wifianalyzer.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.obnoro.speedtest.wifianalyzer.AppConstants;
import com.obnoro.speedtest.wifianalyzer.AppManagerClass;
import com.obnoro.speedtest.wifianalyzer.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

/**
 * Downloads from the speed test server address, off the main thread, and shows the measured
 * download speed. A failed download shows the error toast.
 */
public class SpeedTestActivity extends ToolbarActivity {

    TextView txt_server, txt_result;
    Button btn_start;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SetContentView();
    }

    private void SetContentView()
    {
        SetUpScreen(R.layout.activity_speed_test, R.string.lbl_header_speed_test);

        txt_server = findViewById(R.id.speed_test_txt_server);
        txt_result = findViewById(R.id.speed_test_txt_result);
        btn_start = findViewById(R.id.speed_test_btn_start);

        txt_server.setText(getString(R.string.lbl_speed_test_server, GetServerAddress(this)));
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartSpeedTest();
            }
        });
    }

    // The address saved in Settings, else the default one
    static String GetServerAddress(Context context)
    {
        // FastSave returns the default string resource when no address has been saved.
        // SettingsActivity also uses this method to fill its field.
        return FastSave.getInstance().getString(AppConstants.SPEED_TEST_SERVER_KEY, context.getString(R.string.default_speed_test_server));
    }

    private void StartSpeedTest()
    {
        // The address is read at each start, so a change saved in Settings applies to the next
        // test even though the server line was set at creation.
        final String address = GetServerAddress(this);
        final Handler main_handler = new Handler(Looper.getMainLooper());
        // The button stays disabled until the thread posts back, so this button starts only one
        // test at a time.
        btn_start.setEnabled(false);
        txt_result.setText(R.string.lbl_speed_test_running);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    final double mbps = MeasureDownloadSpeed(address);
                    // Views may only be touched on the main thread, so the result is posted
                    // through a Handler on the main looper.
                    main_handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // "##.##" keeps at most two decimals and drops trailing zeros: 50.125
                            // gives "50.12" (half-even rounding) and 80.0 gives "80".
                            txt_result.setText(getString(R.string.lbl_download_speed, new DecimalFormat("##.##").format(mbps)));
                            btn_start.setEnabled(true);
                        }
                    });
                }
                catch (IOException | IllegalArgumentException e)
                {
                    main_handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The result line is cleared so that no old speed is left beside the
                            // error toast.
                            txt_result.setText("");
                            AppManagerClass.ShowToast(SpeedTestActivity.this, getString(R.string.lbl_speed_test_error), AppManagerClass.ERROR);
                            btn_start.setEnabled(true);
                        }
                    });
                }
            }
        }).start();
    }

    // Megabits per second of one whole download of the address
    static double MeasureDownloadSpeed(String address) throws IOException
    {
        // The timer starts before connecting, so connection setup and the wait for the first byte
        // count against the speed.
        long start_time = System.nanoTime();
        long bytes = 0;
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // Both limits are 10 seconds, one for connecting and one for each read wait. Exceeding
        // either throws an IOException, which the caller turns into the error toast.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream input = connection.getInputStream())
        {
            byte[] buffer = new byte[64 * 1024];
            // Bytes are counted but not kept. read returns -1 at the end of the stream.
            for (int count = input.read(buffer); count != -1; count = input.read(buffer))
            {
                bytes += count;
            }
        }
        finally
        {
            connection.disconnect();
        }
        // The 1 ns floor avoids dividing by zero. Example: 12,500,000 bytes in 2 s is 100,000,000
        // bits / 2 / 1e6 = 50 Mbps.
        double seconds = Math.max(System.nanoTime() - start_time, 1) / 1e9;
        return bytes * 8 / seconds / 1e6;
    }
}
