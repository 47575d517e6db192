/*
 * Shows installed apps that hold the INTERNET permission, ranked by bytes used over Wi-Fi and
 * mobile together across a period chosen through the intent extras. SetContentView reads
 * duration_type into a field, plus start_date and end_date when it is 4. It then sets up the
 * toolbar and builds a DataUsageManager from NetworkStatsManager and a subscriber id. A background
 * thread runs getPackagesData, which reads those fields, and posts the adapter to the main looper.
 * onResume shows a banner when online, and both back and the toolbar up arrow finish without a
 * transition animation.
 */
package com.obnoro.speedtest.wifianalyzer.activities

import android.Manifest
import android.app.usage.NetworkStatsManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obnoro.speedtest.wifianalyzer.AppManagerCPPClass
import com.obnoro.speedtest.wifianalyzer.AppManagerClass
import com.obnoro.speedtest.wifianalyzer.AppManagerHelper
import com.obnoro.speedtest.wifianalyzer.R
import com.obnoro.speedtest.wifianalyzer.adapters.AppDataUsageAdapter
import com.obnoro.speedtest.wifianalyzer.classes.DataPackage
import com.obnoro.speedtest.wifianalyzer.classes.DataUsageManager
import com.obnoro.speedtest.wifianalyzer.classes.Interval
import com.obnoro.speedtest.wifianalyzer.classes.NetworkType
import com.obnoro.speedtest.wifianalyzer.classes.TimeInterval
import java.util.Collections
import java.util.Comparator

public class AppsDataUsageActivity : AppCompatActivity() {



    /**
     * Stays -1 when the intent has no extras, which getPackagesData treats the same as today.
     */
    var durationType: Int = -1;
    lateinit var mProgressBar: ProgressBar
    lateinit var rvApps: RecyclerView

    /**
     * Filled only when durationType is 4 and passed unchanged into a TimeInterval.
     */
    var start_date: Long = 0
    var end_date: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SetContentView()

    }

    private fun SetContentView() {

        setContentView(R.layout.activity_apps_data_usage);

        val b = intent.extras
        if (b != null) {
            // getInt returns 0 when the key is absent, so an extras bundle without "duration_type"
            // selects today below.
            durationType = b.getInt("duration_type")
        }

        // 4 selects a custom range passed in the extras
        if (durationType == 4)
        {
            // b cannot be null here, because durationType becomes 4 only by reading it from b.
            start_date = b!!.getLong("start_date")
            end_date = b.getLong("end_date")
        }

        // PreviousScreen sets the same shared flag again on exit.
        AppManagerHelper.IS_SHOW_APP_OPEN_AD = true

        SetUpToolBar()


        rvApps = findViewById(R.id.app_usage_rv_apps)
        mProgressBar = findViewById(R.id.app_usage_progress_Bar)

        // Stays visible until the delayed main-thread post attaches the adapter and hides it.
        mProgressBar.visibility = View.VISIBLE

        val mNetworkStatsManager = getSystemService(Context.NETWORK_STATS_SERVICE) as NetworkStatsManager
        //initialize network status manager object

        val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager


        // On API 29 (Q) and later the ANDROID_ID setting is used as the subscriber id. Earlier
        // versions use the telephony subscriber id when it is non-null and fall back to ANDROID_ID
        // otherwise.
        val subscriberId: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        } else {
            if (telephonyManager.subscriberId != null) telephonyManager.subscriberId else Settings.Secure.getString(
                contentResolver,
                Settings.Secure.ANDROID_ID
            )
        }


        // This one instance serves the worker thread's queries and is later handed to the adapter.
        val mDataUsageManager = DataUsageManager(mNetworkStatsManager, subscriberId)




        val layoutManager = LinearLayoutManager(this)
        rvApps.layoutManager = layoutManager
        rvApps.itemAnimator = DefaultItemAnimator()


        // The worker thread runs the whole getPackagesData scan. The adapter is then built on the
        // main looper after a 1000 ms delay.
        val thread: Thread = object : Thread() {
            override fun run() {
                val packagesData = getPackagesData(mDataUsageManager)
                // Views may only be changed on the main thread, so the adapter is attached through
                // the main looper rather than from the worker.
                Handler(Looper.getMainLooper()).postDelayed({
                    val adapter = AppDataUsageAdapter(
                        packagesData,
                        mDataUsageManager, this@AppsDataUsageActivity
                    )
                    rvApps.adapter = adapter
                    mProgressBar.visibility = View.GONE
                }, 1000)
            }
        }





        thread.start()
    }


    /**
     * Runs on the worker thread. Each app with INTERNET gets a DataPackage holding its version,
     * package name and label. It also holds download, upload and total, each summed from one Wi-Fi
     * query and one mobile query. The list is sized for every installed package even though
     * skipped ones are never added. The cost grows with the number of installed apps, at two usage
     * queries per app.
     */
    fun getPackagesData(mDataUsageManager: DataUsageManager): java.util.ArrayList<DataPackage> {
        val pm: PackageManager = packageManager
        val packages = pm.getInstalledPackages(PackageManager.GET_META_DATA)
        val dataPackages = java.util.ArrayList<DataPackage>(packages.size)

        for (packageInfo in packages) {
            // The check is on whether the package was granted INTERNET. Denied packages are
            // skipped before any DataPackage is created.
            if (pm.checkPermission(Manifest.permission.INTERNET, packageInfo.packageName) == PackageManager.PERMISSION_DENIED)
                continue;
            val dataPackage = DataPackage()
            dataPackage.version = packageInfo.versionName
            dataPackage.packageName = packageInfo.packageName
            dataPackages.add(dataPackage)

            var applicationInfo: ApplicationInfo? = null
            try {
                applicationInfo = pm.getApplicationInfo(packageInfo.packageName, PackageManager.GET_META_DATA);
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace();
            }
            // A package whose info can't be resolved stays in the list without a name or usage
            // figures, because the loop moves on here.
            if (applicationInfo == null) continue
            val appName = pm.getApplicationLabel(applicationInfo);
            dataPackage.name = appName.toString()



            // The choice depends only on fields set before the thread started, so every package in
            // one scan gets the same interval.
            var timeInterval: TimeInterval
            // As DataUsageActivity sends them: 1 means last 7 days, 2 means last 7 weeks, 3 means
            // last 4 months, and 4 means the custom start/end range. Any other value, including
            // the default -1 and 0, means today.
            if (durationType == 1) {
                timeInterval = Interval.last7day
            }
            else if (durationType == 2) {
                timeInterval = Interval.last7weeek
            }
            else if (durationType == 3) {
                timeInterval = Interval.last4month
            } else if (
                durationType == 4
            ) {
                timeInterval = TimeInterval(start_date, end_date)

            } else {
                timeInterval = Interval.today
            }

            var usageWifi = mDataUsageManager.getUsageApp(
                timeInterval,
                NetworkType.WIFI, Interval.getPackageUid(this, dataPackage.packageName)
            )
            var usageMobile = mDataUsageManager.getUsageApp(
                timeInterval,
                NetworkType.MOBILE, Interval.getPackageUid(this, dataPackage.packageName)
            )
            // Wi-Fi usage of 300 down and 50 up, plus mobile usage of 200 down and 10 up, gives
            // download 500, upload 60 and total 560.
            var download: Long = usageWifi.downloads + usageMobile.downloads
            var upload: Long = usageWifi.uploads + usageMobile.uploads
            dataPackage.downaload = (download)
            dataPackage.upload = (upload)
            dataPackage.total = (download + upload)
        }

        // Highest total usage first
        Collections.sort(dataPackages, Comparator { dataPackage: DataPackage, t1: DataPackage -> t1.total!!.compareTo(dataPackage.total!!) })

        return dataPackages

    }


    private fun SetUpToolBar() {

        val toolbar = findViewById<Toolbar>(R.id.app_tool_bar)
        val title = findViewById<TextView>(R.id.app_toolbar_txt_title)
        title.text = resources.getString(R.string.lbl_header_app_usage)

        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        // setSupportActionBar has just installed the toolbar, so supportActionBar is set here. The
        // built-in title is hidden because app_toolbar_txt_title shows the header instead.
        actionBar!!.setDisplayShowTitleEnabled(false)
        actionBar.setDisplayHomeAsUpEnabled(true)

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {

        val inflater = menuInflater
        inflater.inflate(R.menu.blank_menu, menu);

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The up arrow enabled in SetUpToolBar arrives as android.R.id.home and is routed through
        // onBackPressed, so both exits run PreviousScreen.
        if (id == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }


    override fun onResume() {
        super.onResume()
        // The ad step runs on every resume, not only on first creation, so the banner is requested
        // again after returning to this screen.
        AppAdsProcess()
    }

    private fun AppAdsProcess() {
        // The cast fails at runtime unless the application object is an AppManagerCPPClass. The
        // result is kept in a static field that LoadAdMobBanner reads.
        AppManagerCPPClass.app_cpp_class = application as AppManagerCPPClass
        if (AppManagerClass.isOnline(this)) {
            LoadAdMobBanner()
        }
    }


    private fun LoadAdMobBanner() {
        val app_menu_ad_layout: RelativeLayout = findViewById(R.id.app_ad_layout)
        AppManagerCPPClass.app_cpp_class.DisplayAdMobBannerAd(this, app_menu_ad_layout)
    }

    override fun onBackPressed() {
        super.onBackPressed()

            // finish is called again after super.onBackPressed. The overridePendingTransition(0,
            // 0) that follows it turns off the exit animation.
            PreviousScreen()

    }

    private fun PreviousScreen() {
        AppManagerHelper.IS_SHOW_APP_OPEN_AD = true
        finish()
        overridePendingTransition(0, 0);
    }

}
