/*
 * Shows five fixed tethering steps and a banner ad. SetContentView reads five HTML-formatted
 * string resources and renders each into its TextView through Html.fromHtml, so markup in the
 * strings appears as styled text. When online, onResume asks the application-level
 * AppManagerCPPClass to place a banner in app_ad_layout. There is no interstitial here, and back
 * finishes the screen after resetting AppManagerHelper.IS_SHOW_APP_OPEN_AD.
 */
package com.obnoro.speedtest.wifianalyzer.activities;

import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obnoro.speedtest.wifianalyzer.AppManagerCPPClass;
import com.obnoro.speedtest.wifianalyzer.AppManagerClass;
import com.obnoro.speedtest.wifianalyzer.AppManagerHelper;
import com.obnoro.speedtest.wifianalyzer.R;

public class WiFiTetheringGuidActivity extends AppCompatActivity {

    TextView txt_step_1,txt_step_2,txt_step_3,txt_step_4,txt_step_5;

    /**
     * Start empty and are replaced with the resource text in SetContentView.
     */
    String step_1 = "",step_2 = "",step_3 = "",step_4 = "",step_5 = "";

    //*************** Overridden Methods ************************//
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SetContentView();
    }
    //*************** User Defined Methods ************************//
    //Set Up Content View
    private void SetContentView()
    {
        setContentView(R.layout.activity_wifi_tethering_guid);
        // Reset to true on each create, matching the other screens.
        AppManagerHelper.IS_SHOW_APP_OPEN_AD = true;

        // Must follow setContentView, because the toolbar views are looked up in this layout.
        SetUpToolBar();

        txt_step_1 = findViewById(R.id.tethering_txt_step_1);
        txt_step_2 = findViewById(R.id.tethering_txt_step_2);
        txt_step_3 = findViewById(R.id.tethering_txt_step_3);
        txt_step_4 =  findViewById(R.id.tethering_txt_step_4);
        txt_step_5 =  findViewById(R.id.tethering_txt_step_5);

        step_1 = getResources().getString(R.string.lbl_wifi_guide_step_1);
        step_2 = getResources().getString(R.string.lbl_wifi_guide_step_2);
        step_3 = getResources().getString(R.string.lbl_wifi_guide_step_3);
        step_4 = getResources().getString(R.string.lbl_wifi_guide_step_4);
        step_5 = getResources().getString(R.string.lbl_wifi_guide_step_5);

        // Html.fromHtml turns tags in the resource text into styled spans; text without tags
        // passes through unchanged.
        txt_step_1.setText(Html.fromHtml(step_1));
        txt_step_2.setText(Html.fromHtml(step_2));
        txt_step_3.setText(Html.fromHtml(step_3));
        txt_step_4.setText(Html.fromHtml(step_4));
        txt_step_5.setText(Html.fromHtml(step_5));
     }
    //Set Up Toolbar
    private void SetUpToolBar(){
        Toolbar toolbar = findViewById(R.id.app_tool_bar);
        TextView txt_main_title =  findViewById(R.id.app_toolbar_txt_title);
        txt_main_title.setText(getResources().getString(R.string.lbl_header_wifi_tethering_guide));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        // The built-in title is hidden because the layout's TextView shows it; the home arrow is
        // routed to onBackPressed.
        actionBar.setDisplayHomeAsUpEnabled(true);
    }
    //Inflate Options Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    //Override On Options Item Selected
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The up arrow takes the same path as the back key.
            case android.R.id.home: onBackPressed();break;
        }
        return super.onOptionsItemSelected(item);
    }
    //Override OnResume Method
    @Override
    protected  void onResume(){
        super.onResume();
        // Runs on every resume, so a banner is requested each time the screen returns to the
        // foreground; when offline, no banner call is made.
        AppAdsProcess();
    }
    //Set up Ads process
    private void AppAdsProcess(){
        // Stores the Application, cast to AppManagerCPPClass, in the static field before
        // LoadAdMobBanner dereferences it.
        AppManagerCPPClass.app_cpp_class = (AppManagerCPPClass)getApplication();
        if(AppManagerClass.isOnline(WiFiTetheringGuidActivity.this)){
            LoadAdMobBanner();
        }

    }
    //Load AdMob Banner
    private void LoadAdMobBanner(){
        RelativeLayout App_ad_layout =  findViewById(R.id.app_ad_layout);
        // The banner goes into app_ad_layout from this activity's layout.
        AppManagerCPPClass.app_cpp_class.DisplayAdMobBannerAd(WiFiTetheringGuidActivity.this,App_ad_layout);
    }
    //Override Back Button
    @Override
    public void onBackPressed() {
        // The default back handling runs first, and then PreviousScreen resets the flag and
        // removes the exit animation.
        super.onBackPressed();
        PreviousScreen();
    }
    //Navigate to previous screen
    private void PreviousScreen(){
        AppManagerHelper.IS_SHOW_APP_OPEN_AD = true;
        finish();
        overridePendingTransition(0, 0);
    }
}
