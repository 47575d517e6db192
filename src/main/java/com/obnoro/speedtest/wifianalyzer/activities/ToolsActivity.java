/*
 * Shows a menu of four tappable rows that each open another activity, and runs the shared ad flow
 * around that menu. onCreate inflates the layout, loads a push animation, sets up the toolbar and
 * wires the rows. onResume checks connectivity. When online, it shows a native ad and, for non-pro
 * installs with the Play Store preference set, starts loading an interstitial into
 * ad_mob_interstitial. Back and the toolbar home arrow both go through onBackPressed, which shows
 * that interstitial when one is ready and the process is in the foreground, and otherwise
 * finishes. PreviousScreen and the ad callbacks toggle the shared
 * AppManagerHelper.IS_SHOW_APP_OPEN_AD flag.
 */
package com.obnoro.speedtest.wifianalyzer.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.obnoro.speedtest.wifianalyzer.AppManagerCPPClass;
import com.obnoro.speedtest.wifianalyzer.AppManagerClass;
import com.obnoro.speedtest.wifianalyzer.AppManagerHelper;
import com.obnoro.speedtest.wifianalyzer.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAdView;

public class ToolsActivity extends AppCompatActivity {

    //Activity Object
    public static Activity tools_activity;

    //Relative Layout
    RelativeLayout rel_network_info,rel_wifi_info,rel_speed_test,rel_sim_info;

    /**
     * Loaded from R.anim.view_push on each create.
     */
    Animation push_animation;

    /**
     * Rebuilt on every AdMobInterstitialAd call, so each resume sends a fresh request.
     */
    AdRequest interstitial_adRequest;
    /**
     * Holds the loaded interstitial between the async load callback and the back-press flow; null
     * means no ad is ready, which is the case after a failed load, after the ad has shown, or
     * after it failed to show.
     */
    InterstitialAd ad_mob_interstitial;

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
        setContentView(R.layout.activity_tools);
        // Static handle so other classes can reach this screen. It is reassigned on every create,
        // so it points to the latest instance, and cleared when that instance is destroyed.
        tools_activity = this;

        // Set true on every create; PreviousScreen sets it true again when leaving, and
        // DisplayFullScreenAd sets it false while the interstitial is on screen.
        AppManagerHelper.IS_SHOW_APP_OPEN_AD = true;

        push_animation = AnimationUtils.loadAnimation(this, R.anim.view_push);

        // Must run after setContentView, because it looks up the toolbar views inside this layout.
        SetUpToolBar();

        // Set Up Relative Layout
        rel_speed_test = findViewById(R.id.tools_rel_speed_test);
        rel_network_info=findViewById(R.id.tools_rel_network_info);
        rel_wifi_info=findViewById(R.id.tools_rel_wifi_info);
        rel_sim_info=findViewById(R.id.tools_rel_sim_info);

        //Set Up Relative Layout Click Listener
        rel_speed_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row only starts its target activity and does not finish this one, so
                // returning lands here and onResume runs the ad setup again.
                SpeedTestScreen();
            }
        });

        rel_network_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NetworkInfoScreen();
            }
        });

        rel_wifi_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WiFiInfoScreen();
            }
        });

        rel_sim_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SimDetailsScreen();
            }
        });
    }
    //Set Up Toolbar
    private void SetUpToolBar(){

        Toolbar toolbar = findViewById(R.id.app_tool_bar);

        TextView txt_main_title =  findViewById(R.id.app_toolbar_txt_title);
        txt_main_title.setText(getResources().getString(R.string.lbl_header_network_tools));

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The built-in title is hidden because the layout's own TextView shows the title; the home
        // arrow it enables is routed to onBackPressed in onOptionsItemSelected.
        actionBar.setDisplayShowTitleEnabled(false);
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
            // The up arrow takes the same path as the hardware back key, including the
            // interstitial check; any other id falls through to the superclass.
            case android.R.id.home: onBackPressed();break;
        }
        return super.onOptionsItemSelected(item);
    }
    //Override OnResume Method
    @Override
    protected  void onResume(){
        super.onResume();
        // Runs on every resume, not only after create, so a native ad and a new interstitial load
        // are requested each time the screen returns to the foreground.
        AppAdsProcess();
    }
    //Set up Ads process
    private void AppAdsProcess(){
        // Stores the Application, cast to AppManagerCPPClass, in its static field before
        // LoadNativeAd and, later, onPause and onDestroy dereference it.
        AppManagerCPPClass.app_cpp_class = (AppManagerCPPClass)getApplication();
        // When offline nothing loads and ad_mob_interstitial keeps its current value; if that
        // value is null, back navigation goes straight to PreviousScreen.
        if(AppManagerClass.isOnline(ToolsActivity.this)){
            LoadNativeAd();
            if(!AppManagerCPPClass.ISProVersion()) {
                FastSave appPrefs = FastSave.getInstance();
                // The interstitial is requested only when ISProVersion() is false and the stored
                // INSTALL_FROM_PLAY_STORE_KEY is true; a missing key reads as false and skips the
                // load.
                if (appPrefs.getBoolean(AppManagerCPPClass.INSTALL_FROM_PLAY_STORE_KEY, false)) {
                    AdMobInterstitialAd();
                }
            }
        }
    }
    //Load Native Ad
    private void LoadNativeAd(){
        RelativeLayout appAdlayout =  findViewById(R.id.app_ad_layout);
        FrameLayout native_ad_layout = findViewById(R.id.native_ad_layout);
        //Get a Layout Inflater Instance
        LayoutInflater adInflater = getLayoutInflater();
        // Inflated with a null parent, so the view is handed over detached; DisplayAdMobNativeAd
        // receives this view together with both containers.
        NativeAdView adView = (NativeAdView) adInflater.inflate(R.layout.app_native_ad_layout, null);
        AppManagerCPPClass.app_cpp_class.DisplayAdMobNativeAd(ToolsActivity.this,native_ad_layout,appAdlayout,adView);
    }
    //Override onPause Method
    @Override
    protected  void onPause(){
        super.onPause();
        // Forwards to the application-level holder, relying on app_cpp_class having been set by
        // AppAdsProcess in the preceding onResume.
        AppManagerCPPClass.app_cpp_class.PauseNativeAd();
    }
    //Override onDestroy Method
    @Override
    protected  void onDestroy(){
        super.onDestroy();
        AppManagerCPPClass.app_cpp_class.DestroyNativeAd();
        // Clears the static handle only while it still points to this instance, so destroying an
        // older instance after a newer one was created keeps the newer handle.
        if(tools_activity == this){
            tools_activity = null;
        }
    }
    //Load Interstitial Ad
    private void AdMobInterstitialAd(){
        try {
            interstitial_adRequest = new AdRequest.Builder().build();
            // Loading is asynchronous: ad_mob_interstitial is filled only when onAdLoaded fires,
            // so a back press before then takes the PreviousScreen path.
            InterstitialAd.load(ToolsActivity.this, AppManagerHelper.ad_mob_interstitial_ad_id, interstitial_adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    ad_mob_interstitial = interstitialAd;
                }
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    ad_mob_interstitial = null;
                }
            });
        }catch (Exception e){
            // Any exception while building or starting the load is printed and ignored, and the
            // screen continues without an interstitial.
            e.printStackTrace();
        }
    }
    //Override Back Button
    @Override
    public void onBackPressed() {
        FastSave appPrefs = FastSave.getInstance();
        // There are three cases. If the purchase preference is true, the screen goes straight to
        // PreviousScreen. If it is false and IsPlayStoreUser() is true, the interstitial is tried.
        // If it is false and IsPlayStoreUser() is false, the screen also goes to PreviousScreen.
        if(!appPrefs.getBoolean(AppManagerCPPClass.ad_purchase_pref_key, false)) {
            if(AppManagerCPPClass.IsPlayStoreUser()){
                ShowInterstitialAd();
            }else{
                PreviousScreen();
            }
        }else{
            PreviousScreen();
        }
        // Called after whichever branch ran; the zero transition that follows removes the exit
        // animation.
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }
    //Show Interstitial Ad
    private void ShowInterstitialAd(){
        if (ad_mob_interstitial != null) {
            // Shows the ad only while the whole process is at least STARTED, meaning it is in the
            // foreground; otherwise, or when no ad has loaded, the screen just finishes.
            if (ProcessLifecycleOwner
                    .get()
                    .getLifecycle()
                    .getCurrentState()
                    .isAtLeast(Lifecycle.State.STARTED)) {
                DisplayFullScreenAd();
            }else{
                PreviousScreen();
            }
        }
        else {
            PreviousScreen();
        }
    }
    //Display Interstitial Ad
    private void DisplayFullScreenAd() {
        if (ad_mob_interstitial != null) {
            // Registered before show(). Dismissal finishes the screen through PreviousScreen, and
            // both the shown and failed-to-show callbacks null the field, so each loaded ad is
            // shown at most once.
            ad_mob_interstitial.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            PreviousScreen();
                        }
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show: app-open ads are
                            // allowed again and the ad is not kept.
                            AppManagerHelper.IS_SHOW_APP_OPEN_AD = true;
                            ad_mob_interstitial = null;
                        }
                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            ad_mob_interstitial = null;
                        }
                    });
        }
        ad_mob_interstitial.show(ToolsActivity.this);
        // Cleared right after show() while the ad is up; dismissal, through PreviousScreen, and
        // the failure callback both set it back to true.
        AppManagerHelper.IS_SHOW_APP_OPEN_AD = false;
    }
    //Navigate to previous screen
    private void PreviousScreen(){
        // Restores the flag before finishing, so it is true again once this screen is gone; the
        // zero transition removes the exit animation.
        AppManagerHelper.IS_SHOW_APP_OPEN_AD = true;
        finish();
        overridePendingTransition(0, 0);
    }
    // Navigate To Speed test screen
    private void SpeedTestScreen(){
        //Navigate To SpeedTest screen
        Intent speedTestIntent = new Intent(ToolsActivity.this, SpeedTestActivity.class);
        startActivity(speedTestIntent);
    }//Navigate to Network Info screen
    private void NetworkInfoScreen(){
        //Navigate To Network Info screen
        Intent netInfoIntent = new Intent(ToolsActivity.this, NetworkInfoActivity.class);
        startActivity(netInfoIntent);
    }
    // Navigate To Wifi Info
    private void WiFiInfoScreen(){
        //Navigate To Wifi Info screen
        Intent wifiInfoIntent = new Intent(ToolsActivity.this, AvailableWiFiListActivity.class);
        startActivity(wifiInfoIntent);
    }
    //Navigate To Sim Details Screen
    private void SimDetailsScreen(){
        //Navigate to Sim Details Screen
        Intent simDetailsIntent = new Intent(ToolsActivity.this, SimDetailsActivity.class);
        startActivity(simDetailsIntent);
    }
}
