/*
 * Shows alert impacts in a list, one row per impact with player name, jersey number, position,
 * linear acceleration, formatted time and an assessment icon. Each row is inflated once, and its
 * subviews are reached through a holder kept in the row's tag. The time offset is read from
 * DateUtility once, when the adapter is built, and is used for every row, so a later change to the
 * offset only reaches a new adapter. An exception while binding a row is logged and the row is
 * still returned. updateData replaces the array and asks the list to refresh.
 */
package com.welleto.aiteam.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.welleto.aiteam.R
import com.welleto.aiteam.common.DateUtility
import com.welleto.aiteam.model.AlertImpact
import java.util.Date
import java.util.Locale

/**
 * Elements are typed as nullable, but getView casts each one to AlertImpact. A null element throws
 * there, and the catch block logs it.
 */
internal class ImpactListAdapter(mContext: Context, impacts: Array<out AlertImpact?>) : BaseAdapter() {

    private var mDataSource: Array<out AlertImpact?>

    private val mTag = "AITeam ImpactListAdapter"

    /**
     * A snapshot of DateUtility.offset taken in init; updateData does not refresh it.
     */
    private var mOffset : Int

    private var mInflater : LayoutInflater

    init {
        mDataSource = emptyArray()
        mOffset = DateUtility.offset
        mDataSource = impacts
        mInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getCount(): Int {
        return mDataSource.size
    }

    override fun getItem(position: Int): Any? {
        return mDataSource[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    private class ViewHolder {

        internal var impactListTextViewJerseyNumber: TextView? = null
        internal var impactListTextViewLinearAcceleration: TextView? = null
        internal var impactListTextViewDate: TextView? = null
        internal var impactListTextViewPlayerName: TextView? = null
        internal var impactListTextViewPosition: TextView? = null
        internal var impactListImageViewAssessment: ImageView? = null
    }

    /**
     * The recycled row, if there is one, is reused; otherwise it is replaced below by a newly
     * inflated row.
     */
    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        var convertView = view

        // The try block covers inflation, the holder lookup and binding, so a failure at any of
        // these steps is logged instead of being thrown to the list.
        try {
            val viewHolder: ViewHolder

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_impact, parent, false)
                viewHolder = ViewHolder()
                viewHolder.impactListImageViewAssessment = convertView
                    .findViewById(R.id.impact_imageView_assessment)
                viewHolder.impactListTextViewPlayerName = convertView
                    .findViewById(R.id.textView_impact_playerName)
                viewHolder.impactListTextViewJerseyNumber = convertView
                    .findViewById(R.id.impact_textView_jerseyNumber)
                viewHolder.impactListTextViewLinearAcceleration = convertView
                    .findViewById(R.id.impact_textView_linearAcceleration)
                viewHolder.impactListTextViewDate = convertView
                    .findViewById(R.id.impact_textView_date)
                viewHolder.impactListTextViewPosition = convertView
                    .findViewById(R.id.impact_textView_position)
                convertView.tag = viewHolder
            } else {
                viewHolder = convertView.tag as ViewHolder
            }

            val impactListTextViewPlayerName = viewHolder.impactListTextViewPlayerName
            val impactListTextViewJerseyNumber = viewHolder.impactListTextViewJerseyNumber
            val impactListTextViewPosition = viewHolder.impactListTextViewPosition
            val impactListTextViewLinearAcceleration = viewHolder.impactListTextViewLinearAcceleration
            val impactListTextViewDate = viewHolder.impactListTextViewDate
            val impactListImageViewAssessment = viewHolder.impactListImageViewAssessment

            // Get impact value for this position in data source
            val impact = getItem(position) as AlertImpact

            // A missing time falls back to the current moment, so the row shows when it was drawn
            // rather than staying blank.
            val strDate = DateUtility.formatDate(impact.time ?: Date(), mOffset)

            // Update row info
            impactListTextViewPlayerName?.text = impact.playerName
            // Locale.ENGLISH keeps the digits ASCII whatever the device locale is; for example, 87
            // is shown as "87 G".
            impactListTextViewLinearAcceleration?.text =
                String.format(Locale.ENGLISH, "%d", impact.linearAcceleration) + " G"
            impactListTextViewJerseyNumber?.text =
                String.format(Locale.ENGLISH, "%d", impact.jerseyNumber)
            impactListTextViewPosition?.text = impact.position
            impactListTextViewDate?.text = strDate

            // An alert with no assessment gets the checklist icon. Any impact with an assessment
            // id gets the complete icon, alert or not. Every other impact clears the image with
            // resource 0, so a recycled row does not keep its previous icon.
            if (impact.assessmentId == null && impact.alert == true) {
                // Show empty assessment check list drawable
                impactListImageViewAssessment?.setImageResource(R.drawable.checklist)
            } else if (impact.assessmentId != null) {
                // Show complete assessment drawable
                impactListImageViewAssessment?.setImageResource(R.drawable.complete)
            } else {
                impactListImageViewAssessment?.setImageResource(0)
            }
        } catch (e: Exception) {
            // Only the message is logged. The row is still returned and may be partly bound, or
            // may still show its previous position's values.
            Log.e(mTag, e.message.toString())
        }

        // Non-null whenever a recycled row was passed in or inflation succeeded; if inflation
        // failed it stays null and this line throws NullPointerException.
        return convertView!!
    }

    /**
     * Keeps the caller's array itself rather than a copy. The time offset stays as it was captured
     * at construction.
     */
    internal fun updateData(data: Array<out AlertImpact?>) {
        mDataSource = data
        notifyDataSetChanged()
    }

}
