/*
 * Offers two actions: opening the system tethering settings after a confirmation dialog, and
 * opening a tethering guide screen. The ad flow follows the same pattern as the tools menu. When
 * online, onResume shows a native ad and, for non-pro installs with the Play Store preference set,
 * loads an interstitial into ad_mob_interstitial. Back and the toolbar home arrow go through
 * onBackPressed, which shows that interstitial when it is loaded and the process is in the
 * foreground, and otherwise finishes. The shared AppManagerHelper.IS_SHOW_APP_OPEN_AD flag is set
 * true on create and when leaving, and false while the interstitial or the external settings
 * screen is up.
 */
package com.obnoro.speedtest.wifianalyzer.activities;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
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

public class WiFiTetheringActivity extends AppCompatActivity {

    RelativeLayout rel_wifi_tethering,rel_wifi_guide;

    /**
     * Rebuilt on every AdMobInterstitialAd call, so each resume sends a fresh request.
     */
    AdRequest interstitial_adRequest;
    /**
     * Filled asynchronously by the load callback and read on back press; null means no ad is
     * ready, whether the load failed, the ad already showed, or showing it failed.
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
        setContentView(R.layout.activity_wifi_tethering);
        // Reset to true on each create; it is turned false only while an external screen or the
        // interstitial is in front.
        AppManagerHelper.IS_SHOW_APP_OPEN_AD = true;

        // Must follow setContentView, because the toolbar views are looked up in this layout.
        SetUpToolBar();

        rel_wifi_tethering =  findViewById(R.id.tethering_rel_wifi_setting);
        rel_wifi_guide= findViewById(R.id.tethering_rel_wifi_guide);

        rel_wifi_tethering.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a confirmation dialog first; the settings screen is launched only if the
                // user picks continue.
                TetheringSettingDialog();
            }
        });

        rel_wifi_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WiFiTetheringGuideScreen();
            }
        });
    }
    //show conform for WiFi Tethering
    private void TetheringSettingDialog(){
        // A new Dialog is built on every tap, using the transparent style and no title; its
        // buttons and texts are looked up inside the dialog's own layout, not the activity's.
        final Dialog conform_dialog = new Dialog(WiFiTetheringActivity.this,R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.app_dialog_conform);
        //Button
        Button btn_yes =  conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no =  conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        //TextView
        TextView txt_header =  conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message =  conform_dialog.findViewById(R.id.dialog_conform_txt_message);
        //Set Text
        String strYes = getResources().getString(R.string.lbl_continue);
        String strNo = getResources().getString(R.string.lbl_cancel);
        btn_yes.setText(strYes);
        btn_no.setText(strNo);
        // The header and message are fixed English text, while the button labels come from string
        // resources.
        txt_header.setText("WiFi Tethering");
        String strMessage = "This function redirect you to device Tethering setting page.\n" + "Do you want to continue?";
        txt_message.setText(strMessage);
        //Set On Click Listener
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Explicit intent aimed at the TetherSettings class in the
                    // com.android.settings package; if the device has no such component,
                    // startActivity throws, the catch prints the error, and the flag line below is
                    // skipped.
                    Intent tetherSettings = new Intent(Intent.ACTION_MAIN, null);
                    tetherSettings.addCategory(Intent.CATEGORY_LAUNCHER);
                    ComponentName cn = new ComponentName("com.android.settings","com.android.settings.TetherSettings");
                    tetherSettings.setComponent(cn);
                    // Starts the settings screen in a new task rather than on this activity's
                    // stack.
                    tetherSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(tetherSettings);
                    // Reached only when startActivity did not throw; the flag stays false while
                    // the user is in the settings app.
                    AppManagerHelper.IS_SHOW_APP_OPEN_AD = false;
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Placed after the try/catch, so the dialog closes whether or not the settings
                // screen opened.
                conform_dialog.dismiss();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and leaves everything else as it was.
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();
    }
    //Set Up Toolbar
    private void SetUpToolBar(){

        Toolbar toolbar =  findViewById(R.id.app_tool_bar);

        TextView txt_main_title =  findViewById(R.id.app_toolbar_txt_title);
        txt_main_title.setText(getResources().getString(R.string.lbl_header_wifi_tethering));

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The built-in title is hidden because the layout's TextView shows it; the home arrow is
        // handled in onOptionsItemSelected.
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
            // The up arrow reuses onBackPressed, so it goes through the same interstitial check as
            // the back key.
            case android.R.id.home: onBackPressed();break;
        }
        return super.onOptionsItemSelected(item);
    }
    //Override OnResume Method
    @Override
    protected  void onResume(){
        super.onResume();
        // Runs on every resume, so returning from the guide or the settings app requests a native
        // ad and a new interstitial again.
        AdMobProcess();
    }
    //Set up AdMob process
    private void AdMobProcess(){
        // Stores the Application, cast to AppManagerCPPClass, in its static field before
        // LoadNativeAd, onPause and onDestroy use it.
        AppManagerCPPClass.app_cpp_class = (AppManagerCPPClass)getApplication();
        // When offline nothing loads, and back navigation falls to PreviousScreen unless an
        // earlier interstitial is still held.
        if(AppManagerClass.isOnline(WiFiTetheringActivity.this)) {
            LoadNativeAd();
            if(!AppManagerCPPClass.ISProVersion()) {
                FastSave appPrefs = FastSave.getInstance();
                // The interstitial is requested only when ISProVersion() is false and the stored
                // INSTALL_FROM_PLAY_STORE_KEY is true; a missing key reads as false.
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
        // Inflated without a parent and passed, together with both containers, to the
        // application-level DisplayAdMobNativeAd.
        NativeAdView adView = (NativeAdView) adInflater.inflate(R.layout.app_native_ad_layout, null);
        AppManagerCPPClass.app_cpp_class.DisplayAdMobNativeAd(WiFiTetheringActivity.this,native_ad_layout,appAdlayout,adView);
    }
    //Override onPause Method
    @Override
    protected  void onPause(){
        super.onPause();
        // Relies on app_cpp_class having been assigned in the preceding onResume.
        AppManagerCPPClass.app_cpp_class.PauseNativeAd();
    }
    //Override onDestroy Method
    @Override
    protected  void onDestroy(){
        super.onDestroy();
        AppManagerCPPClass.app_cpp_class.DestroyNativeAd();
    }
    //Load Admob Interstitial Ad
    private void AdMobInterstitialAd(){
        try {
            interstitial_adRequest = new AdRequest.Builder().build();
            // The load result arrives later through the callback, so a back press before
            // onAdLoaded finds the field null.
            InterstitialAd.load(WiFiTetheringActivity.this, AppManagerHelper.ad_mob_interstitial_ad_id, interstitial_adRequest, new InterstitialAdLoadCallback() {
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
            // Errors while building or starting the load are printed and ignored, and the screen
            // keeps working without an interstitial.
            e.printStackTrace();
        }
    }
    //Override Back Button
    @Override
    public void onBackPressed() {
        FastSave appPrefs = FastSave.getInstance();
        // If the purchase preference is true, or IsPlayStoreUser() is false, the screen goes
        // straight to PreviousScreen; only when the preference is false and IsPlayStoreUser() is
        // true is the interstitial tried.
        if(!appPrefs.getBoolean(AppManagerCPPClass.ad_purchase_pref_key, false)) {
            if(AppManagerCPPClass.IsPlayStoreUser()){
                ShowInterstitialAd();
            }else{
                PreviousScreen();
            }
        }else{
            PreviousScreen();
        }
        // Runs after the chosen branch in every case, followed by a zero transition that removes
        // the exit animation.
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }
    //Show Interstitial Ad
    private void ShowInterstitialAd(){
        if (ad_mob_interstitial != null) {
            // The ad is shown only while the process lifecycle is at least STARTED; in the
            // background, or with no ad loaded, the screen finishes instead.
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
            // The callback is set before show(). Dismissal finishes through PreviousScreen, and
            // both the shown and failed paths null the field, so a loaded ad is used at most once.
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
        ad_mob_interstitial.show(WiFiTetheringActivity.this);
        // False while the ad is up; PreviousScreen, on dismissal, and the failure callback set it
        // back to true.
        AppManagerHelper.IS_SHOW_APP_OPEN_AD = false;
    }
    //Navigate to previous screen
    private void PreviousScreen(){
        // Sets the flag back to true before finishing; the zero transition removes the exit
        // animation.
        AppManagerHelper.IS_SHOW_APP_OPEN_AD = true;
        finish();
        overridePendingTransition(0,0);
    }
    //Navigate To WiFi Tethering Guide screen
    private void WiFiTetheringGuideScreen(){
        Intent wifiTetherGuide = new Intent(WiFiTetheringActivity.this, WiFiTetheringGuidActivity.class);
        // Started without finishing this screen, so back from the guide returns here.
        startActivity(wifiTetherGuide);
    }
}
