/*
 * Binds an array of ReportEntry items to crown impact count rows, putting each item's name and
 * value into two text views. A recycled row reuses the ViewHolder kept in its tag, and a new row
 * is inflated and gets its holder filled once. The array in mDataSource is the only state.
 * getCount, getItem and getView all index it, and updateData replaces it and then notifies the
 * list.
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

internal class CrownImpactCountListAdapter (mContext:Context, reportEntries:Array<ReportEntry>) : BaseAdapter(){
    private val mTag = "AITeam CrownImpactCountListAdapter"
    private var mDataSource: Array<out ReportEntry> = reportEntries
    private val mInflater: LayoutInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int {
        return mDataSource.size
    }

    override fun getItem(position: Int): Any {
        // The position must be below getCount(), or the array access throws
        // ArrayIndexOutOfBoundsException.
        return mDataSource.get(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, ctvView: View?, parent: ViewGroup): View {
        var convertView = ctvView
        val holder: ViewHolder
        if (convertView == null) {
            // Reference to the convertView
            convertView = mInflater.inflate(R.layout.list_item_crown_impact_count, parent, false)
            // Hold the controls
            holder = ViewHolder()
            holder.linearLayout_crowncount_row = convertView!!.findViewById(R.id.linearLayout_crowncount_row) as LinearLayout
            holder.textView_crowncount_name = convertView.findViewById(R.id.textView_crowncount_name) as TextView
            holder.textView_crowncount_value = convertView.findViewById(R.id.textView_crowncount_value) as TextView
            // The holder kept in the tag lets the else branch skip the view lookups. Its cast
            // assumes the row was inflated by this method.
            convertView.tag = holder
        }
        else {
            holder = convertView.tag as ViewHolder
        }

        // Referencing the views
        val name = holder.textView_crowncount_name
        val value = holder.textView_crowncount_value
        // Getting the appropriate model
        val entry = getItem(position) as ReportEntry

        // The holder fields are nullable only because a ViewHolder starts empty. After the inflate
        // branch the casts have already failed on a missing view, so these checks pass.
        if (name != null) {
            name.text = entry.name
        }
        if (value != null) {
            value.text = entry.value
        }
        return convertView

    }

    internal fun updateData(data:Array<out ReportEntry>) {
        this.mDataSource = data
        // This must follow the swap, or the list keeps drawing rows and a count from the old
        // array.
        this.notifyDataSetChanged()
    }

    private class ViewHolder {
        internal var linearLayout_crowncount_row: LinearLayout? = null
        internal var textView_crowncount_name: TextView? = null
        internal var textView_crowncount_value: TextView? = null
    }

}
