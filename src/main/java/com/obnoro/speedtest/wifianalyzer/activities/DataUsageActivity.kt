/*
 * Shows how much data the device used over Wi-Fi and over mobile for a chosen range (day, week,
 * month or custom dates), as a two-line chart plus totals and a Wi-Fi share ring. onCreate binds
 * the views, then bindUsageData builds one DataUsageManager and posts the first draw. Each range
 * tab sets typeDuration and durationType, restyles the four tabs, clears the chart and, one second
 * later on the main looper, fetches Wi-Fi and mobile buckets for the same interval list and hands
 * both to drawLineChart. drawLineChart zeroes the shared totals and dot positions, then
 * getWifiDataSet and getMobileDataSet fill them, and getWifiDataSet also fills numMap with axis
 * labels. typeDuration must be set before the posted draw runs, because the label format is chosen
 * from it. The back button either shows a loaded interstitial ad and closes on dismissal, or
 * closes at once through PreviousScreen.
 */
package com.obnoro.speedtest.wifianalyzer.activities

import android.app.Dialog
import android.app.usage.NetworkStatsManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

import com.appizona.yehiahd.fastsave.FastSave
import com.obnoro.speedtest.wifianalyzer.AppManagerCPPClass
import com.obnoro.speedtest.wifianalyzer.AppManagerClass
import com.obnoro.speedtest.wifianalyzer.AppManagerHelper
import com.obnoro.speedtest.wifianalyzer.R
import com.obnoro.speedtest.wifianalyzer.classes.DataUsageManager
import com.obnoro.speedtest.wifianalyzer.classes.Interval
import com.obnoro.speedtest.wifianalyzer.classes.NetworkType
import com.obnoro.speedtest.wifianalyzer.classes.UsageAll
import com.archit.calendardaterangepicker.customviews.CalendarListener
import com.archit.calendardaterangepicker.customviews.DateRangeCalendarView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.EntryXComparator
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.HashMap
import java.util.UUID

/**
 * The selected range (typeDuration, durationType, start_date, end_date), the running totals and
 * the dot positions are fields, shared by the click handlers, the chart builders and the intent
 * sent to the apps screen.
 */
class DataUsageActivity : AppCompatActivity() {
    //ui componet initlization
    lateinit var relDay:RelativeLayout
    lateinit var relWeek:RelativeLayout
    lateinit var relMonth:RelativeLayout
    lateinit var relCustom:RelativeLayout
    lateinit var mProgressBar:ProgressBar
    lateinit var txtDay:TextView
    lateinit var txtWeek:TextView
    lateinit var txtMonth:TextView
    lateinit var txtCustom:TextView
    lateinit var lineChart:com.github.mikephil.charting.charts.LineChart
    lateinit var relAppUsage:RelativeLayout
    lateinit var networkStatsManager: NetworkStatsManager
    lateinit var dataUsageManager:DataUsageManager
    /**
     * Maps each 1-based x position on the chart to its label: a weekday, a week's first day or a month.
     */
    var numMap = HashMap<Int, String>()
    lateinit var TxtDownloadDayData:TextView
    lateinit var TxtUploadDayData:TextView
    lateinit var TxtDayMobileData:TextView
    lateinit var TxtDayWifiData:TextView
    lateinit var TxtDayProgressScoreDay:TextView
    lateinit var WeekProgressView:com.timqi.sectorprogressview.ColorfulRingProgressView
    /**
     * 1,048,576 bytes. The chart divides by 1024 * MEGABYTE, so a bucket of 1,073,741,824 bytes
     * plots as 1.0, which the left-axis formatter labels with the gbs string.
     */
    private val MEGABYTE = (1024 * 1024).toLong()
    /**
     * Zero-based indexes into the Wi-Fi and mobile entry lists where the dot icons are drawn.
     * getWifiDataSet and getMobileDataSet set them before each draw.
     */
    var wifi_point_postion = 0
    /**
     * Works the same way as wifi_point_postion, for the mobile entry list.
     */
    var mobile_point_postion = 0
    //activity animations variable
    var pushAnimation: Animation? = null

    //calender variable
    var calendarView : DateRangeCalendarView?=null

    // sw telphonemanager to get the device id
    lateinit var telephonyManager: TelephonyManager
    // device id which is string
    @get:JvmName("getDeviceIdString")
    var deviceId = ""
    //duration types used to filter the usage data
    var typeDuration = "day"
    /**
     * typeDuration is compared with these strings in getWifiDataSet to pick the label format: week
     * gives "dd MMM", month gives "MMM", and day and custom fall through to "EEE".
     */
    var typeDay = "day"
    var typeWeek = "week"
    var typeMonth = "month"
    var typeCustom = "custom"
    //start date varible when used seelect to custom
    var start_date:Long = 0
    //end date varible when used seelect to custom
    var end_date:Long = 0
    /**
     * The numeric form of the selected range: 1 day, 2 week, 3 month, 4 custom. AppDataUsageScreen
     * sends it as the "duration_type" extra.
     */
    var durationType = 1

    //wifi & mobile data varibles for calulating the data
    var monthTotalWifdSize = 0L
    /**
     * Upload and download totals collect both networks, because both getWifiDataSet and
     * getMobileDataSet add to them. The Wi-Fi and mobile totals each collect one series.
     * drawLineChart zeroes all four first, or each redraw would add on top of the last.
     */
    var monthTotalMobileSize = 0L
    var monthTotalUplodSize = 0L
    var monthTotalDownloadSize = 0L

    /**
     * Set by the load callback and cleared once the ad is shown or fails to show.
     * ShowInterstitialAd tests it for null to choose between showing an ad and closing the screen.
     */
    var ad_mob_interstitial: InterstitialAd? = null
    var interstitial_adRequest: AdRequest? = null

    /**
     * The first tap of a new selection zeroes end_date, so a half-picked range never pairs a new
     * start with an older end. start_date is read from calendarView, not from the callback
     * argument.
     */
    private val calendarListener: CalendarListener = object : CalendarListener {
        override fun onFirstDateSelected(startDate: Calendar) {
            end_date = 0
            start_date = calendarView!!.startDate!!.timeInMillis
        }

        override fun onDateRangeSelected(
            startDate: Calendar,
            endDate: Calendar
        ) {
            val endDateLocal = calendarView!!.endDate!!

            // Moves the range end to the last millisecond of its day, so traffic on the final
            // picked day is inside the range. Picking the 3rd to the 5th gives an end of
            // 23:59:59.999 on the 5th.
            endDateLocal.set(Calendar.HOUR_OF_DAY, 23)
            endDateLocal.set(Calendar.MINUTE, 59)
            endDateLocal.set(Calendar.SECOND, 59)
            endDateLocal.set(Calendar.MILLISECOND, 999)
            end_date = endDateLocal.timeInMillis

        }
    }

    /**
     * All setup is delegated to SetContentView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SetContentView()
    }

    private fun SetContentView()
    {
        setContentView(R.layout.activity_data_usage)

        // A flag shared through AppManagerHelper. This activity sets it true here and in
        // PreviousScreen, and false only right after an interstitial is shown.
        AppManagerHelper.IS_SHOW_APP_OPEN_AD = true

        //set up the tool bar
        pushAnimation = AnimationUtils.loadAnimation(this, R.anim.view_push)
        SetUpToolBar()

        //ui conponet initization
        mProgressBar = findViewById(R.id.data_usage_progress)
        // Hidden until bindUsageData shows it for the first query.
        hideProgressBar()
        relDay = findViewById(R.id.data_usage_rel_day)
        relWeek = findViewById(R.id.data_usage_rel_week)
        relMonth = findViewById(R.id.data_usage_rel_month)
        relCustom = findViewById(R.id.data_usage_rel_custom)
        txtDay = findViewById(R.id.data_usage_txt_day)
        txtWeek = findViewById(R.id.data_usage_txt_week)
        txtMonth = findViewById(R.id.data_usage_txt_month)
        txtCustom = findViewById(R.id.data_usage_txt_custom)
        relAppUsage = findViewById(R.id.data_usage_rel_total_usage)
        TxtDownloadDayData = findViewById(R.id.TxtDownloadDayData)
        TxtUploadDayData = findViewById(R.id.TxtUploadDayData)
        TxtDayMobileData = findViewById(R.id.TxtDayMobileData)
        TxtDayWifiData = findViewById(R.id.TxtDayWifiData)
        TxtDayProgressScoreDay = findViewById(R.id.TxtDayProgressScoreDay)
        WeekProgressView = findViewById(R.id.WeekProgressView)
        lineChart=findViewById(R.id.data_usage_line_chart)
        lineChart.setNoDataText(getString(R.string.lbl_no_chart_data))
        // Clearing the chart leaves the no-data text visible until the first delayed draw fills
        // it.
        lineChart.clear()
        //bind data of wifi and mobile and chart inirlization
        bindUsageData()

        // click event which is filter the data by day
        relDay.setOnClickListener {
            relDay.setAnimation(pushAnimation)
            // typeDuration is set before the runnable below is posted, so getWifiDataSet labels
            // the buckets by weekday.
            typeDuration = typeDay
            durationType =1
            //if day button is cliked reset the chart data and refill again with right data by day
            showProgressBar()
            relDay.setBackgroundResource(R.drawable.category_bg_selected)
            relWeek.setBackgroundResource(R.drawable.category_bg_normal)
            relMonth.setBackgroundResource(R.drawable.category_bg_normal)
            relCustom.setBackgroundResource(R.drawable.category_bg_normal)
            txtDay.setTextColor(ContextCompat.getColor(this, R.color.category_selected_text_color))
            txtWeek.setTextColor(ContextCompat.getColor(this, R.color.category_normal_text_color))
            txtMonth.setTextColor(ContextCompat.getColor(this, R.color.category_normal_text_color))
            txtCustom.setTextColor(ContextCompat.getColor(this, R.color.category_normal_text_color))
            lineChart.clear()
            // The query and the draw run on the main looper 1000 ms later. The progress bar stays
            // visible until drawLineChart hides it as its last step.
            Handler(Looper.getMainLooper()).postDelayed({
                // Both networks use the same interval list, so index i in either result is the
                // same time bucket and gets the same x position on the chart.
                val wifidata = dataUsageManager.getMultiUsageeach(Interval.last7dayarray, NetworkType.WIFI)
                val mobiledata = dataUsageManager.getMultiUsageeach(Interval.last7dayarray, NetworkType.MOBILE)
                drawLineChart(dataUsageManager,wifidata, mobiledata)
            }, 1000)
        }


        // click event which is filter the data by week
        relWeek.setOnClickListener {
            relWeek.setAnimation(pushAnimation)
            typeDuration = typeWeek
            durationType =2
            showProgressBar()
            relDay.setBackgroundResource(R.drawable.category_bg_normal)
            relWeek.setBackgroundResource(R.drawable.category_bg_selected)
            relMonth.setBackgroundResource(R.drawable.category_bg_normal)
            relCustom.setBackgroundResource(R.drawable.category_bg_normal)
            txtDay.setTextColor(ContextCompat.getColor(this, R.color.category_normal_text_color))
            txtWeek.setTextColor(ContextCompat.getColor(this, R.color.category_selected_text_color))
            txtMonth.setTextColor(ContextCompat.getColor(this, R.color.category_normal_text_color))
            txtCustom.setTextColor(ContextCompat.getColor(this, R.color.category_normal_text_color))
            lineChart.clear()
            Handler(Looper.getMainLooper()).postDelayed({
                // With typeDuration set to week, each point is labelled with its bucket's day and
                // month ("dd MMM").
                val wifidataWeek = dataUsageManager.getMultiUsageeach(Interval.last7weeekarray, NetworkType.WIFI)
                val mobiledataWeek = dataUsageManager.getMultiUsageeach(Interval.last7weeekarray, NetworkType.MOBILE)
                drawLineChart(dataUsageManager,wifidataWeek, mobiledataWeek)
            }, 1000)
        }

        // click event which is filter the data by month
        relMonth.setOnClickListener {
            relMonth.setAnimation(pushAnimation)
            typeDuration = typeMonth
            durationType =3
            showProgressBar()
            relDay.setBackgroundResource(R.drawable.category_bg_normal)
            relWeek.setBackgroundResource(R.drawable.category_bg_normal)
            relMonth.setBackgroundResource(R.drawable.category_bg_selected)
            relCustom.setBackgroundResource(R.drawable.category_bg_normal)
            txtDay.setTextColor(ContextCompat.getColor(this, R.color.category_normal_text_color))
            txtWeek.setTextColor(ContextCompat.getColor(this, R.color.category_normal_text_color))
            txtMonth.setTextColor(ContextCompat.getColor(this, R.color.category_selected_text_color))
            txtCustom.setTextColor(ContextCompat.getColor(this, R.color.category_normal_text_color))

            lineChart.clear()
            Handler(Looper.getMainLooper()).postDelayed({
                // With typeDuration set to month, each point is labelled with the month name only
                // ("MMM").
                val wifidataMoths = dataUsageManager.getMultiUsageeach(Interval.last4montarray, NetworkType.WIFI)
                val mobiledataMoths = dataUsageManager.getMultiUsageeach(Interval.last4montarray, NetworkType.MOBILE)
                drawLineChart(dataUsageManager,wifidataMoths, mobiledataMoths)
            }, 1000)
        }

        // click event which opens the calender dialog to select the cutom dates
        relCustom.setOnClickListener {
            relCustom.setAnimation(pushAnimation)
            typeDuration = typeCustom
            durationType =4
            // This tab only opens the picker. The chart is redrawn only on Apply, but typeDuration
            // and durationType already read custom even if the dialog is then cancelled.
            CalendarDialog()
        }

        // click event which opens the screen when click the apps list which used data usage
        relAppUsage.setOnClickListener {
            // Opens the per-app screen with the current range values.
            AppDataUsageScreen()
        }

    }



    // open dalog method for select the custom dates
    private fun CalendarDialog()
    {
        //reqiured to dialog pop up
        val calendarDialog = Dialog(this, R.style.TransparentBackground)
        // The dialog uses a transparent style, has no title bar and takes its layout from
        // app_dialog_calendar.
        calendarDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        calendarDialog.setContentView(R.layout.app_dialog_calendar)

        //dialog componet
        val btnApply = calendarDialog.findViewById<RelativeLayout>(R.id.calendar_dialog_rel_apply)
        val btnCancel = calendarDialog.findViewById<RelativeLayout>(R.id.calendar_dialog_rel_cancel)
        val btnApplyText = calendarDialog.findViewById<TextView>(R.id.calendar_dialog_btn_txt_apply)
        val btnCancelText = calendarDialog.findViewById<TextView>(R.id.calendar_dialog_btn_txt_cancel)
        val textHeader = calendarDialog.findViewById<TextView>(R.id.calendar_dialog_txt_header)

        //calender dialog init
        calendarView =  calendarDialog.findViewById(R.id.calendar_dialog_calendar_view)
        // The listener is attached before the dialog shows, so every tap updates start_date and
        // end_date.
        calendarView!!.setCalendarListener(calendarListener)
        //calender dialog butonn init
        calendarView!!.setNavLeftImage(resources.getDrawable(R.drawable.ic_left_24))
        calendarView!!.setNavRightImage(resources.getDrawable(R.drawable.ic_right_24))

        // apply the selected custom dates, or warn when no full range is selected
        btnApply!!.setOnClickListener {
            // Apply needs both ends of a range. With only a start picked, it shows an error toast
            // and leaves the dialog open.
            if (calendarView!!.startDate == null || calendarView!!.endDate == null){
                val errorMessage = getString(R.string.lbl_select_date_warning)
                AppManagerClass.ShowToast(this, errorMessage, AppManagerClass.ERROR)
            }
            else
            {
                typeDuration = typeCustom
                durationType =4
                start_date = calendarView!!.startDate!!.timeInMillis
                end_date = if (calendarView!!.endDate == null) {
                    0
                } else {
                    calendarView!!.endDate!!.timeInMillis
                }
                // The dialog closes before the redraw is scheduled, so the progress bar and chart
                // are visible behind it.
                calendarDialog.dismiss()
                showProgressBar()
                relDay.setBackgroundResource(R.drawable.category_bg_normal)
                relWeek.setBackgroundResource(R.drawable.category_bg_normal)
                relMonth.setBackgroundResource(R.drawable.category_bg_normal)
                relCustom.setBackgroundResource(R.drawable.category_bg_selected)
                txtDay.setTextColor(ContextCompat.getColor(this, R.color.category_normal_text_color))
                txtWeek.setTextColor(ContextCompat.getColor(this, R.color.category_normal_text_color))
                txtMonth.setTextColor(ContextCompat.getColor(this, R.color.category_normal_text_color))
                txtCustom.setTextColor(ContextCompat.getColor(this, R.color.category_selected_text_color))
                lineChart.clear()
                // One bucket a day over the chosen range
                Handler(Looper.getMainLooper()).postDelayed({
                    // typeDuration is custom, so labels use the weekday format. Each day gets x =
                    // 1, 2, and so on. A 20-day range gives x from 1 to 20, and
                    // setVisibleXRangeMaximum(10) in drawLineChart shows about ten of them at a
                    // time.
                    val customDays = Interval.dailyArray(start_date, end_date)
                    val wifidataCustom = dataUsageManager.getMultiUsageeach(customDays, NetworkType.WIFI)
                    val mobiledataCustom = dataUsageManager.getMultiUsageeach(customDays, NetworkType.MOBILE)
                    drawLineChart(dataUsageManager,wifidataCustom, mobiledataCustom)
                }, 1000)
            }
        }

        // close the dialog when click event to close the dialog and do not refill the chart by custom
        btnCancel!!.setOnClickListener { calendarDialog.dismiss() }
        calendarDialog.show()
    }

    // initialital data to bind wifi and mobile data plus chart
    private fun bindUsageData()
    {
        // This system service is the source DataUsageManager queries for every bucket.
        networkStatsManager = getSystemService(Context.NETWORK_STATS_SERVICE) as NetworkStatsManager
        telephonyManager = applicationContext?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Chooses an identifier by API level: ANDROID_ID from Android Q onward; before that, the
        // subscriber ID, or ANDROID_ID when the subscriber ID is null.
        deviceId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            applicationContext?.contentResolver?.let { Settings.Secure.getString(it, Settings.Secure.ANDROID_ID) }?.toString()!!
        } else {
            if (telephonyManager.subscriberId != null) {
                telephonyManager.subscriberId
            } else {
                applicationContext?.contentResolver?.let { Settings.Secure.getString(it, Settings.Secure.ANDROID_ID) }?.toString()!!
            }
        }

        deviceId  = UUID.randomUUID().toString()
        // One DataUsageManager serves every later query in this activity, for all four range
        // types.
        dataUsageManager = DataUsageManager(networkStatsManager, deviceId)
        // Day is the default range, with the same styling the day tab applies when tapped.
        typeDuration = typeDay
        durationType =1
        relDay.setBackgroundResource(R.drawable.category_bg_selected)
        relWeek.setBackgroundResource(R.drawable.category_bg_normal)
        relMonth.setBackgroundResource(R.drawable.category_bg_normal)
        relCustom.setBackgroundResource(R.drawable.category_bg_normal)
        txtDay.setTextColor(ContextCompat.getColor(this, R.color.category_selected_text_color))
        txtWeek.setTextColor(ContextCompat.getColor(this, R.color.category_normal_text_color))
        txtMonth.setTextColor(ContextCompat.getColor(this, R.color.category_normal_text_color))
        txtCustom.setTextColor(ContextCompat.getColor(this, R.color.category_normal_text_color))
        showProgressBar()
        lineChart.clear()

        // The first draw uses the day interval list, one second after setup, like the day tab.
        Handler(Looper.getMainLooper()).postDelayed({
            val wifidata = dataUsageManager.getMultiUsageeach(Interval.last7dayarray, NetworkType.WIFI)
            val mobiledata = dataUsageManager.getMultiUsageeach(Interval.last7dayarray, NetworkType.MOBILE)
            drawLineChart(dataUsageManager,wifidata, mobiledata)
        }, 1000)

    }

    // set the data to the chart
    private fun drawLineChart(dataUsageManager: DataUsageManager, wifidata: List<UsageAll>, mobiledata: List<UsageAll>)
    {
        // Each call rebuilds the whole chart. The legend and description are turned off, so the
        // "Wifi" and "Mobile" data-set labels never appear on screen.
        lineChart.legend?.isEnabled = false
        lineChart.description?.isEnabled = false
        //chart varible init
        val listlineDataSets = ArrayList<ILineDataSet>()
        val valuesSets = ArrayList<List<Entry>>()

        // totals are counted again for the selected range
        monthTotalWifdSize = 0L
        monthTotalMobileSize = 0L
        monthTotalUplodSize = 0L
        monthTotalDownloadSize = 0L
        // The dot positions go back to 0, because an index kept from an earlier, longer range
        // could point past the end of a shorter list.
        wifi_point_postion = 0
        mobile_point_postion = 0

        //different lines wifi and mobile

        val wifidataSet = getWifiDataSet(wifidata)
        val mobiledataSet = getMobileDataSet(mobiledata)
        //for the rest
        val emptyEntries = getEmptyDataSet()
        val emptyHalfStepEntries = getEmptyHalfStepDataSet()

        val lineDataSetWifi = LineDataSet(wifidataSet, "Wifi")
        val lineDataSetMobile = LineDataSet(mobiledataSet, "Mobile")
        //for the rest
        val lineDataSetEmpty = LineDataSet(emptyEntries, "Mobile")
        val lineDataSetEmptyHalfStep = LineDataSet(emptyHalfStepEntries, "Mobile")

        //chart init
        lineChart.setDrawGridBackground(false)
        // no borders
        lineChart.setDrawBorders(false)
        // hide the left y-axis
        lineChart.axisLeft?.isEnabled = false
        // no grid lines on the right y-axis
        lineChart.axisRight?.setDrawGridLines(false)
        // no grid lines on the x-axis
        lineChart.xAxis?.setDrawGridLines(false)

        // Both series depend on the left axis, the only axis enabled further down, so Wi-Fi and
        // mobile share one gigabyte scale.
        lineDataSetMobile.axisDependency = YAxis.AxisDependency.LEFT
        lineDataSetMobile.isHighlightEnabled = true
        lineDataSetMobile.lineWidth = 2f
        lineDataSetMobile.color = Color.rgb(255, 153, 51);
        lineDataSetMobile.setDrawCircleHole(false)
        lineDataSetMobile.setDrawHighlightIndicators(false)
        lineDataSetMobile.highLightColor = Color.RED
        // A value text size of 0 hides per-point numbers. With circles also off, the icon entry is
        // the only mark drawn on the line.
        lineDataSetMobile.valueTextSize = 0f
        lineDataSetMobile.setDrawCircles(false)
        lineDataSetMobile.valueTextColor = Color.BLUE
        // The cubic Bézier mode draws a smoothed curve through the bucket values instead of
        // straight segments.
        lineDataSetMobile.mode = LineDataSet.Mode.CUBIC_BEZIER
        // Marks the last mobile bucket with traffic with a dot icon. The index comes from
        // getMobileDataSet, which runs earlier in this method.
        lineDataSetMobile.getEntryForIndex(mobile_point_postion).icon = ContextCompat.getDrawable(this, R.drawable.dot_mobile_use)

        lineDataSetWifi.axisDependency = YAxis.AxisDependency.LEFT
        lineDataSetWifi.isHighlightEnabled = true
        lineDataSetWifi.lineWidth = 2f
        lineDataSetWifi.color = Color.rgb(78,62,179)
        lineDataSetWifi.setDrawCircles(false)
        lineDataSetWifi.setDrawCircleHole(false)
        lineDataSetWifi.setDrawHighlightIndicators(false)
        lineDataSetWifi.highLightColor = Color.RED
        lineDataSetWifi.valueTextSize = 0f
        lineDataSetWifi.valueTextColor = Color.BLUE
        lineDataSetWifi.mode = LineDataSet.Mode.CUBIC_BEZIER
        // The Wi-Fi dot goes on the last Wi-Fi bucket with traffic. When both networks were last
        // used in the same bucket, the two dots share that x.
        lineDataSetWifi.getEntryForIndex(wifi_point_postion).icon = ContextCompat.getDrawable(this, R.drawable.dot_wifi_use)


        lineDataSetEmpty.axisDependency = YAxis.AxisDependency.LEFT
        lineDataSetEmpty.isHighlightEnabled = true
        lineDataSetEmpty.lineWidth = 0f
        lineDataSetEmpty.color = Color.rgb(211,211,211)
        // Drawn as dots only: zero line width and filled orange circles of radius 3 with no hole,
        // one at each whole x position.
        lineDataSetEmpty.setCircleColor(Color.rgb(255,140,0))
        lineDataSetEmpty.setCircleRadius(3f)
        lineDataSetEmpty.circleHoleRadius = 0f
        lineDataSetEmpty.setDrawCircles(true)
        lineDataSetEmpty.setDrawCircleHole(false)
        lineDataSetEmpty.setDrawHighlightIndicators(false)
        lineDataSetEmpty.highLightColor = Color.RED
        lineDataSetEmpty.valueTextSize = 0f
        lineDataSetEmpty.valueTextColor = Color.WHITE
        lineDataSetEmpty.mode = LineDataSet.Mode.LINEAR

        lineDataSetEmptyHalfStep.axisDependency = YAxis.AxisDependency.LEFT
        lineDataSetEmptyHalfStep.isHighlightEnabled = true
        lineDataSetEmptyHalfStep.lineWidth = 0f
        lineDataSetEmptyHalfStep.color = Color.rgb(211,211,211)
        lineDataSetEmptyHalfStep.setCircleColor(Color.rgb(211,211,211))
        // Smaller grey dots of radius 1.5, placed at the half-step positions between the whole x
        // values.
        lineDataSetEmptyHalfStep.setCircleRadius(1.5f)
        lineDataSetEmptyHalfStep.circleHoleRadius = 0f
        lineDataSetEmptyHalfStep.setDrawCircles(true)
        lineDataSetEmptyHalfStep.setDrawCircleHole(false)
        lineDataSetEmptyHalfStep.setDrawHighlightIndicators(false)
        lineDataSetEmptyHalfStep.highLightColor = Color.RED
        lineDataSetEmptyHalfStep.valueTextSize = 0f
        lineDataSetEmptyHalfStep.valueTextColor = Color.BLUE
        lineDataSetEmptyHalfStep.mode = LineDataSet.Mode.LINEAR

        //draw line chart data
        lineChart.description?.textSize = 12f
        lineChart.setDrawMarkers(true)
        lineChart.xAxis?.position = XAxis.XAxisPosition.BOTTOM
        // The series grow from left to right over 400 ms.
        lineChart.animateX(400)


        // Granularity keeps axis labels at least one unit apart, so the formatter's toInt() lookup
        // does not repeat a label for fractional positions.
        lineChart.xAxis.isGranularityEnabled = true

        // At most 10 x units are visible at once. A 7-bucket day or week range fits, and longer
        // custom ranges scroll horizontally.
        lineChart.moveViewToX(10F)
        lineChart.setVisibleXRangeMaximum(10.0f);
        lineChart.isScrollContainer = true
        lineChart.isHorizontalScrollBarEnabled = true
        lineChart.isScaleXEnabled = true


        val leftAxis = lineChart.axisLeft

        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawGridLines(true);


        leftAxis.textColor = ContextCompat.getColor(this, R.color.app_value_text_color)
        lineChart.axisRight.isEnabled = false
        lineChart.axisLeft.isEnabled = true
        // Both axes start at zero, because usage is never negative and the curves should not float
        // above an auto-chosen minimum.
        lineChart.axisRight.axisMinimum = (0f)
        lineChart.axisLeft.axisMinimum = (0f)

        val xaxis = lineChart.xAxis
        xaxis.position = XAxis.XAxisPosition.BOTTOM
        xaxis.textColor = ContextCompat.getColor(this, R.color.app_value_text_color)

        xaxis.setDrawAxisLine(false)
        xaxis.setDrawGridLines(false)
        xaxis.isEnabled = true
        xaxis.isAvoidFirstLastClipping = true

        // Looks the axis position up in numMap. A value of 3.0 returns the label getWifiDataSet
        // stored under key 3, the third bucket.
        xaxis.valueFormatter = object : IndexAxisValueFormatter() {
            override fun getFormattedValue(value: Float): String? {
                return numMap.get(value.toInt())
            }
        }

        // Labels use two decimals and the gbs unit, so 1.5 becomes "1.50 " plus that string.
        // String.format uses the default locale, so some locales show a decimal comma.
        leftAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return  String.format( "%.2f", value) + " "+resources?.getString(R.string.gbs)
            }
        }


        listlineDataSets.add(lineDataSetWifi)
        listlineDataSets.add(lineDataSetMobile)

        val data = LineData(listlineDataSets)
        lineChart.data = data
        lineChart.invalidate()
        //change the texsts there
        TxtDownloadDayData.text = Interval.getSize(this, monthTotalDownloadSize)
        TxtUploadDayData.text = Interval.getSize(this, monthTotalUplodSize)
        TxtDayMobileData.text = Interval.getSize(this, monthTotalMobileSize)
        TxtDayWifiData.text = Interval.getSize(this, monthTotalWifdSize)

        // wifi share of the total usage, 0 when nothing was used
        val totalSize = monthTotalWifdSize + monthTotalMobileSize
        // Integer arithmetic: 3 GB of Wi-Fi and 1 GB of mobile give 100 * 3 / 4 = 75, and a 2-to-1
        // split gives 66, because the division truncates.
        val value = if (totalSize > 0) (100 * monthTotalWifdSize / totalSize) else 0L
        WeekProgressView.setPercent(value)
        TxtDayProgressScoreDay.text = value.toInt().toString() + "%"
        // Hides the bar that the caller showed before posting the draw.
        hideProgressBar()
    }

    //wifi vaues data
    private fun getWifiDataSet(dataset:List<UsageAll>): List<Entry> {
        // Turns each Wi-Fi bucket into an Entry at x = 1, 2, …, with y = downloads + uploads in
        // gigabytes. Along the way it adds to the totals, moves the dot position and writes the
        // axis label for that x.
        val values1 = java.util.ArrayList<Entry>()
        var count = 1
        val instance = Calendar.getInstance()
        for (d in dataset) {
            if (d.downloads + d.uploads > 0)
            {
                // Ends as the zero-based index of the last bucket with any traffic. If no bucket
                // has traffic, it keeps 0, which drawLineChart sets before each draw. drawLineChart
                // puts the Wi-Fi dot icon on this entry.
                wifi_point_postion = count -1
            }
            // Upload and download totals take the Wi-Fi bytes here and the mobile bytes in
            // getMobileDataSet, so after both calls they cover the whole range.
            monthTotalUplodSize+=d.uploads
            monthTotalDownloadSize+=d.downloads
            monthTotalWifdSize += d.uploads + d.downloads
            instance.timeInMillis = d.timestamp
            // Keys are 1-based and equal the Entry x values, so the x-axis formatter can look a
            // label up by position. Only the Wi-Fi series fills numMap, and the mobile series
            // reuses the same x positions. Days are labelled by weekday, weeks by their first
            // day, and months by name.
            val labelFormat = when (typeDuration) { typeWeek -> "dd MMM"; typeMonth -> "MMM"; else -> "EEE" }
            numMap.put(count, Interval.getDate(d.timestamp, labelFormat).toString())
            // A bucket of 536,870,912 bytes plots as 536,870,912 / 1,073,741,824 = 0.5 on the
            // gigabyte axis.
            values1.add(Entry(count.toFloat(), (d.downloads + d.uploads) / (1024*MEGABYTE).toFloat()))
            count++
        }
        // MPAndroidChart expects entries ordered by x. They are added with increasing x here, so
        // the sort keeps that order.
        Collections.sort(values1, EntryXComparator())

        return values1
    }

    // mobile vaues data
    private fun getMobileDataSet(dataset:List<UsageAll>): List<Entry> {
        // Follows the same x and y rules as getWifiDataSet but writes no labels. Its points line
        // up with the Wi-Fi labels because every caller passes both builders the same interval
        // list.
        val values1 = java.util.ArrayList<Entry>()
        var count = 1
        for (d in dataset) {
            if (d.downloads + d.uploads > 0)
            {
                mobile_point_postion = count -1
            }
            monthTotalUplodSize+=d.uploads
            monthTotalDownloadSize+=d.downloads
            monthTotalMobileSize += d.uploads + d.downloads
            // Logs the bucket's day of month and its size in megabytes, while the chart itself
            // plots gigabytes.
            Log.i("datset",Interval.getDate(d.timestamp,"dd").toString())
            Log.i("datset_value",((d.downloads + d.uploads) / (MEGABYTE).toFloat()).toString())
            values1.add(Entry(count.toFloat(), (d.downloads + d.uploads) / (1024*MEGABYTE).toFloat()))
            count++
        }
        Collections.sort(values1, EntryXComparator())
        return values1

    }

    //litter grey empty data
    private fun getEmptyDataSet(): List<Entry> {
        // Twelve zero-valued points at x = 1 through 12.
        val values1 = java.util.ArrayList<Entry>()
        values1.add(Entry(1F, 0F))
        values1.add(Entry(2F, 0F))
        values1.add(Entry(3F, 0F))
        values1.add(Entry(4F, 0F))
        values1.add(Entry(5F, 0F))
        values1.add(Entry(6F, 0F))
        values1.add(Entry(7F, 0F))
        values1.add(Entry(8F, 0F))
        values1.add(Entry(9F, 0F))
        values1.add(Entry(10F, 0F))
        values1.add(Entry(11F, 0F))
        values1.add(Entry(12F, 0F))
        return values1
    }
    //big grey empty data
    private fun getEmptyHalfStepDataSet(): List<Entry> {
        // Eleven zero-valued points at x = 1.5 through 11.5, halfway between the whole positions.
        val values1 = java.util.ArrayList<Entry>()
        values1.add(Entry(1.5F, 0F))
        values1.add(Entry(2.5F, 0F))
        values1.add(Entry(3.5F, 0F))
        values1.add(Entry(4.5F, 0F))
        values1.add(Entry(5.5F, 0F))
        values1.add(Entry(6.5F, 0F))
        values1.add(Entry(7.5F, 0F))
        values1.add(Entry(8.5F, 0F))
        values1.add(Entry(9.5F, 0F))
        values1.add(Entry(10.5F, 0F))
        values1.add(Entry(11.5F, 0F))


        return values1
    }

    //show the circle loading bar
    private fun showProgressBar()
    {
        mProgressBar.visibility = View.VISIBLE
    }

    // hide the circle loading bar
    private fun hideProgressBar()
    {
        mProgressBar.visibility = View.GONE
    }

    // set up the tool bar
    private fun SetUpToolBar()
    {
        // The title goes into the custom TextView, so the action bar's own title is turned off.
        // The up arrow arrives in onOptionsItemSelected as android.R.id.home.
        val appToolBar : androidx.appcompat.widget.Toolbar = findViewById(R.id.app_tool_bar)
        val appToolBarTextTitle: TextView = findViewById(R.id.app_toolbar_txt_title)
        appToolBarTextTitle.text = resources.getString(R.string.lbl_header_data_usage)
        setSupportActionBar(appToolBar)
        getSupportActionBar()!!.setDisplayShowTitleEnabled(false);
        getSupportActionBar()!!.setDisplayHomeAsUpEnabled(true);
    }

    // methods for option menu


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflates blank_menu into the toolbar.
        menuInflater.inflate(R.menu.blank_menu,menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        //Handle presses on the action bar menu items
        if (id== android.R.id.home){
            // The toolbar's up arrow goes through onBackPressed, so it follows the same
            // ad-or-close path as the system back button.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    // load the ads when user returns to this page
    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the banner and interstitial are requested again each time the
        // user returns.
        AppAdsProcess()
    }

    //set up the Load Banner ad mob
    private fun AppAdsProcess()
    {
        (application as AppManagerCPPClass).also {AppManagerCPPClass.app_cpp_class = it}

        // Nothing loads when offline. When online, the banner always loads, and the interstitial
        // loads only if the purchase flag is false and the install-from-store flag is true.
        if(AppManagerClass.isOnline(this)) {
            LoadAdMobBanner()
            if (!FastSave.getInstance().getBoolean(AppManagerCPPClass.ad_purchase_pref_key, false)) {
                val Install_From_Play_Store_Key: Boolean = FastSave.getInstance().getBoolean(AppManagerCPPClass.INSTALL_FROM_PLAY_STORE_KEY, false)
                if (Install_From_Play_Store_Key) {
                    AdMobInterstitialAd()
                }
            }
        }

    }

    // set up the banner ad mob
    private fun LoadAdMobBanner()
    {
        val ad_mob_banner_layout = findViewById<RelativeLayout>(R.id.app_ad_layout)
        // The !! depends on AppAdsProcess having stored the application object in app_cpp_class
        // just before this call.
        AppManagerCPPClass.app_cpp_class!!.DisplayAdMobBannerAd(this, ad_mob_banner_layout)
    }

    // getting the interstaial ad ready to display
    private fun AdMobInterstitialAd()
    {
        try {
            interstitial_adRequest = AdRequest.Builder().build()
            // Loading is asynchronous, so ad_mob_interstitial stays null until onAdLoaded. A back
            // press before then closes the screen without an ad.
            InterstitialAd.load( this, AppManagerHelper.ad_mob_interstitial_ad_id, interstitial_adRequest!!, object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        ad_mob_interstitial = interstitialAd
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        ad_mob_interstitial = null
                    }
                })
        }
        catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    // user click the screen back button this condation will called
    override fun onBackPressed() {
        // Decides how to leave: with the purchase flag set, close at once; without it, try the ad
        // only when the install-from-store flag is set, and otherwise close.
        super.onBackPressed()
        val purchaseCheckKey: Boolean =  FastSave.getInstance().getBoolean(AppManagerCPPClass.ad_purchase_pref_key, false)
        if (!purchaseCheckKey) {
            if( FastSave.getInstance().getBoolean(AppManagerCPPClass.INSTALL_FROM_PLAY_STORE_KEY, false))
            {
                ShowInterstitialAd()
            }
            else {
                PreviousScreen()
            }
        }
        else {
            PreviousScreen()
        }
    }

    private fun ShowInterstitialAd() {
        if (ad_mob_interstitial != null) {
            // Is the state is at least STARTED?
            if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                DisplayFullScreenAd()
            }
            else {
                PreviousScreen()
            }

        }
        else {
            PreviousScreen()
        }

    }

    // display the interstaial ad when user click back button
    private fun DisplayFullScreenAd()
    {
        if (ad_mob_interstitial != null) {
            // The callback is set before show(), so it is in place for every outcome. Dismissing
            // the ad finishes the screen through PreviousScreen.
            ad_mob_interstitial!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.e("TAG", "The ad was dismissed.")
                    PreviousScreen()
                }

                override fun onAdFailedToShowFullScreenContent(adError: com.google.android.gms.ads.AdError) {
                    // Called when fullscreen content failed to show: app-open ads are allowed
                    // again and the ad is not kept.
                    Log.e("TAG", "The ad failed to show.")
                    AppManagerHelper.IS_SHOW_APP_OPEN_AD = true
                    ad_mob_interstitial = null
                }

                override fun onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    // Set the reference to null so the ad is not shown a second time.
                    ad_mob_interstitial = null
                    Log.e("TAG", "The ad was shown.")
                }
            }
        }
        ad_mob_interstitial!!.show(this)
        // Set false while the interstitial is up. It goes back to true in PreviousScreen or when
        // the ad fails to show.
        AppManagerHelper.IS_SHOW_APP_OPEN_AD = false

    }

    // this method close the current screen and open the back screen when user complete his view in this activity like when the user click back button while in this screen
    private fun PreviousScreen()
    {
        // Resets the shared flag, then finishes this activity. overridePendingTransition(0, 0)
        // turns off the closing animation.
        AppManagerHelper.IS_SHOW_APP_OPEN_AD = true
        finish()
        overridePendingTransition(0, 0)
    }


    //Open Screen of select the apps which consustion the data
    // in this screen we need to pass end_date, start_date and duration_type so that it shows the same selected range
    private fun AppDataUsageScreen()
    {
        // start_date and end_date are millisecond values set only by the custom picker. They stay
        // 0 until a custom range is picked and keep the last custom values after another tab is
        // chosen. durationType carries the tab.
        val myIntent = Intent(this, AppsDataUsageActivity::class.java)
        myIntent.putExtra("start_date", start_date)
        myIntent.putExtra("end_date", end_date)
        myIntent.putExtra("duration_type", durationType)
        startActivity(myIntent)
    }
}
