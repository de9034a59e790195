/*
 * Shows an array of report entries in a list, one row per entry with its name and value. Each row
 * is inflated once, and its subviews are stored in a holder on the row's tag, so a recycled row
 * skips the lookups. getCount, getItem and getView all read whichever array was set last, either
 * by the constructor or by updateData, which also tells the list to redraw.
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

/**
 * Elements are typed as nullable, but getView casts each one to ReportEntry, so every position
 * that gets drawn must hold a non-null entry.
 */
internal class ImpactCountListAdapter (mContext: Context, reportEntries: Array<out ReportEntry?>) :
    BaseAdapter() {

    private var mDataSource: Array<out ReportEntry?> = reportEntries
    private val mInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int {
        return mDataSource.size
    }

    /**
     * The element is returned without a bounds check, so a position outside 0 until getCount
     * throws ArrayIndexOutOfBoundsException.
     */
    override fun getItem(position: Int): Any? {
        return mDataSource[position]
    }

    /**
     * Ids are just positions, so an id does not stay with its entry when updateData reorders the
     * data.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Caches a row's subviews so a recycled row needs no findViewById calls; each inflated row
     * carries one instance in its tag.
     */
    private class ViewHolder {

        internal var impactCountTextViewName: TextView? = null
        internal var impactCountTextViewValue: TextView? = null
        internal var impactCountlinearLayoutRow: LinearLayout? = null
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {

        val convertView: View
        val viewHolder: ViewHolder

        // A null view means there is no row to recycle. The row is inflated with attachToRoot
        // false because the list attaches it itself.
        if (view == null) {
            convertView = mInflater.inflate(R.layout.list_item_impact_count, parent, false)
            viewHolder = ViewHolder()
            viewHolder.impactCountlinearLayoutRow = convertView
                .findViewById(R.id.linearLayout_impactcount_row)
            viewHolder.impactCountTextViewName = convertView
                .findViewById(R.id.textView_impactcount_name)
            viewHolder.impactCountTextViewValue = convertView
                .findViewById(R.id.textView_impactcount_value)
            convertView.tag = viewHolder
        } else {
            convertView = view
            // Recycled rows were inflated by this branch's sibling, so their tag is always a
            // ViewHolder.
            viewHolder = convertView.tag as ViewHolder
        }

        val textViewName = viewHolder.impactCountTextViewName
        val textViewValue = viewHolder.impactCountTextViewValue

        // Get name value for this position in data source
        val entry = getItem(position) as ReportEntry

        // Update row UI
        textViewName?.text = entry.name
        textViewValue?.text = entry.value

        return convertView
    }

    /**
     * Keeps the caller's array itself rather than a copy.
     */
    internal fun updateData(data: Array<out ReportEntry?>) {
        mDataSource = data
        notifyDataSetChanged()
    }

    companion object {

        private const val TAG = "AITeam ImpactCountListAdapter"
    }

}
