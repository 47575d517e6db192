/*
 * RecyclerView adapter that shows a prepared list of DataPackage rows, one per app, each with its
 * label, its total size and a download and upload line. Sizes are formatted by Interval.getSize,
 * so the adapter does no calculation of its own. The list is used as given and in its order.
 */
package com.obnoro.speedtest.wifianalyzer.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obnoro.speedtest.wifianalyzer.R
import com.obnoro.speedtest.wifianalyzer.classes.DataPackage
import com.obnoro.speedtest.wifianalyzer.classes.DataUsageManager
import com.obnoro.speedtest.wifianalyzer.classes.Interval

/**
 * One row an app: its name, its total, and its download and upload sizes.
 */
class AppDataUsageAdapter(
    private val dataPackages: ArrayList<DataPackage>,
    dataUsageManager: DataUsageManager,
    private val context: Context
) : RecyclerView.Adapter<AppDataUsageAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val txtName: TextView = view.findViewById(R.id.app_usage_item_txt_name)
        val txtTotal: TextView = view.findViewById(R.id.app_usage_item_txt_total)
        val txtDetails: TextView = view.findViewById(R.id.app_usage_item_txt_details)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_app_data_usage, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val dataPackage = dataPackages[position]
        // Apps whose label was not filled in show their package name instead.
        holder.txtName.text = dataPackage.name ?: dataPackage.packageName
        holder.txtTotal.text = Interval.getSize(context, dataPackage.total)
        // Download and upload fill the two placeholders of lbl_app_usage_details in that order.
        holder.txtDetails.text = context.getString(R.string.lbl_app_usage_details,
            Interval.getSize(context, dataPackage.downaload), Interval.getSize(context, dataPackage.upload))
    }

    override fun getItemCount() = dataPackages.size
}
