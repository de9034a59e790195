/*
 * Shows one row per Device with its serial number, a readiness status and its firmware version.
 * The readiness status comes from whether the device has a cue. The version is drawn in red when
 * the device's firmware is not current against Common.firmwareVersion, and in black otherwise.
 * Rows are recycled through a ViewHolder kept in each row's tag, so the lookups happen only when a
 * row is inflated. updateData replaces the device array and triggers a redraw through
 * notifyDataSetChanged.
 */
package com.welleto.aiteam.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.welleto.aiteam.R
import com.welleto.aiteam.common.Common
import com.welleto.aiteam.model.Device

/**
 * <p>
 * Description: Display firmware list
 * </p>
 */
internal class FirmwareListAdapter(private val mContext: Context, devices: Array<Device>) : BaseAdapter()
{
    private val mTag = "AITeam FirmwareAdapter"
    private var mDataSource: Array<out Device> = devices
    private val mInflater: LayoutInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int {
        return mDataSource.size
    }

    override fun getItem(position: Int): Any {
        // Returned as Any, so getView casts it back to Device. The position must be below
        // getCount().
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
            convertView = mInflater.inflate(R.layout.list_item_firmware, parent, false)
            // Hold the controls
            holder = ViewHolder()
            holder.firmwareTextViewSerialNumber = convertView!!.findViewById(R.id.firmware_textView_serialnumber) as TextView
            holder.firmwareTextViewStatus = convertView!!.findViewById(R.id.firmware_textView_status) as TextView
            holder.firmwareTextViewVersion = convertView!!.findViewById(R.id.firmware_textView_version) as TextView
            // The else branch later casts this tag back to ViewHolder, so every recycled row must
            // have passed through here.
            convertView!!.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }

        // Referencing the views
        val serialNumber = holder.firmwareTextViewSerialNumber
        val status = holder.firmwareTextViewStatus
        val version = holder.firmwareTextViewVersion

        // Getting the appropriate model
        val device = getItem(position) as Device

        // Set the data from the model
        if (serialNumber != null) {
            serialNumber.text = device.serialNumber
        }
        if (version != null) {
            // With no firmwareVersion the safe call passes null, and the TextView then shows empty
            // text.
            version.text = device.firmwareVersion?.toDisplay()
        }
        // The status depends only on whether cue is set: a non-null cue gives "Ready" and null
        // gives "Not Ready".
        if (device.cue != null) {
            if (status != null) {
                status.text = "Ready"
            }
        } else {
            if (status != null) {
                status.text = "Not Ready"
            }
        }
        // Highlight devices whose firmware is not the current version
        if(device.firmwareVersion?.currentVersion(Common.firmwareVersion) == false)
        {
            // Red only when currentVersion returns false. A null firmwareVersion makes the
            // comparison null == false, which is false, so that row gets black. The black branch
            // matters because a recycled row may still be red from the device it showed before.
            if (version != null) {
                version.setTextColor(Color.RED)
            }
        } else version?.setTextColor(Color.BLACK)
        return convertView
    }

    /**
     * Replaces the array that every other method reads, then notifies so the list rebuilds its
     * rows from the new devices.
     */
    internal fun updateData(data:Array<out Device>) {
        this.mDataSource = data
        this.notifyDataSetChanged()
    }

    private class ViewHolder {
        internal var firmwareTextViewSerialNumber: TextView? = null
        internal var firmwareTextViewStatus: TextView? = null
        internal var firmwareTextViewVersion: TextView? = null
    }
}
