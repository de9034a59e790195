/*
 * Supplies a list view with one row per ReportEntry, showing that entry's name and value. getView
 * inflates the row layout only when the list hands in no recycled view, looks up the child views
 * once, keeps them in a ViewHolder stored as the row's tag, and reads them back from that tag on
 * later calls. updateData swaps the backing array and then calls notifyDataSetChanged so the list
 * asks again for the count and the rows.
 */
package com.welleto.aiteam.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView

import com.welleto.aiteam.R
import com.welleto.aiteam.model.ReportEntry

internal class AboveThresholdCountListAdapter (mContext: Context, reportEntries:Array<ReportEntry>) : BaseAdapter() {
    private val mTag = "AITeam AboveThresholdCountListAdapter"
    /**
     * A var so updateData can replace it; the out projection lets an array of a ReportEntry
     * subtype be passed in.
     */
    private var mDataSource: Array<out ReportEntry> = reportEntries
    private val mInflater: LayoutInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int {
        return mDataSource.size
    }

    override fun getItem(position: Int): Any {
        return mDataSource.get(position)
    }

    override fun getItemId(position: Int): Long {
        // The id is simply the index, so after updateData position 3 still gets id 3 whatever
        // entry now sits there.
        return position.toLong()
    }

    override fun getView(position: Int, ctvView: View?, parent: ViewGroup): View {
        var convertView = ctvView
        val holder: ViewHolder

        if (convertView == null) {
            // Reference to the convertView
            convertView = mInflater.inflate(R.layout.list_item_above_threshold_count, parent, false)
            // Hold the controls
            holder = ViewHolder()
            holder.linearLayoutAboveThresholdRow = convertView!!.findViewById(R.id.linearLayout_aboveThreshold_row) as LinearLayout
            holder.textViewAboveThresholdName = convertView.findViewById(R.id.textView_aboveThreshold_name) as TextView
            holder.textViewAboveThresholdValue = convertView.findViewById(R.id.textView_aboveThreshold_value) as TextView
            // The else branch relies on this tag, and its cast expects every recycled row to have
            // been set up by this branch.
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }

        // Referencing the views
        val name = holder.textViewAboveThresholdName
        val value = holder.textViewAboveThresholdValue
        // Getting the appropriate model
        val entry = getItem(position) as ReportEntry

        if (name != null) {
            name.text = entry.name
        }
        if (value != null) {
            value.text = entry.value
        }
        // Not null here, because it was either handed in by the list or inflated just above.
        return convertView
    }

    internal fun updateData(data:Array<out ReportEntry>) {
        this.mDataSource = data
        this.notifyDataSetChanged()
    }

    private class ViewHolder {
        internal var linearLayoutAboveThresholdRow: LinearLayout? = null
        internal var textViewAboveThresholdName: TextView? = null
        internal var textViewAboveThresholdValue: TextView? = null
    }
}
