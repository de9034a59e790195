/*
 * Binds an array of Device objects to list rows, one row per device. Each row shows the player's
 * name, jersey number and position, taken from a player snapshot read at construction, plus the
 * serial number, the last heartbeat date, a connection label, a battery icon and the count of
 * impacts held for that player. getView reuses rows through a ViewHolder stored in each row's tag
 * and then branches on device type. CUE rows are judged from flags on the device's Cue object,
 * while Vector and CUE Plus rows are judged from the shared heartbeat list. updateData swaps in a
 * new array, and checkForExpiredHeartbeats clears CUE flags for devices whose heartbeat is not
 * from today, so later bindings show those devices as disconnected.
 */
package com.welleto.aiteam.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.welleto.aiteam.R
import com.welleto.aiteam.common.Common
import com.welleto.aiteam.common.DateUtility
import com.welleto.aiteam.model.Cue
import com.welleto.aiteam.model.Device
import com.welleto.aiteam.model.Heartbeat
import com.welleto.aiteam.model.Player
import com.welleto.aiteam.service.HeartbeatService
import com.welleto.aiteam.service.ImpactService
import com.welleto.aiteam.service.PlayerService
import java.util.Date
import java.util.UUID

/**
 * mContext supplies the inflater and string resources; devices is the first data array, and only
 * updateData replaces it.
 */
class GatherImpactsListAdapter(private val mContext: Context, devices: Array<Device>) : BaseAdapter() {
    private val mInflater: LayoutInflater
    private val mTag = "AITeam GatherImpactsAdapter"
    private var mDataSource = emptyArray<Device>()
    /**
     * This player list is read once in init, so players added later are never found and show
     * jersey 0 and a blank position.
     */
    private var mPlayers: Array<Player> = emptyArray<Player>()
    private var mOffset = 0

    /**
     * Caches the nine child views found once per inflated row, so recycled rows skip the
     * findViewById lookups.
     */
    private class ViewHolder {
        internal var gatherImpactsTextViewDate: TextView? = null
        internal var gatherImpactsTextViewJersey: TextView? = null
        internal var gatherImpactsTextViewPosition: TextView? = null
        internal var gatherImpactsTextViewPulledImpacts: TextView? = null
        internal var gatherImpactsTextViewActive: TextView? = null
        internal var gatherImpactsTextViewPlayerName: TextView? = null
        internal var gatherImpactsTextViewDownload: TextView? = null
        internal var gatherImpactsImageViewBattery: ImageView? = null
        internal var gatherImpacts_serialNumber: TextView? = null
    }

    init {
        mOffset = DateUtility.offset
        mDataSource = devices
        // The !! throws if the player list has no value yet, so the adapter must be built only
        // after players are loaded.
        mPlayers = PlayerService.getInstance().players.value!!
        mInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ViewHolder
        val rowView: View?
        if (convertView == null) {
            // attachToRoot is false because the list view attaches the returned row itself.
            rowView = mInflater.inflate(R.layout.list_item_gather_impacts, parent, false)
            holder = ViewHolder()

            holder.gatherImpactsTextViewJersey = rowView.findViewById<View>(R.id.gatherImpacts_textView_jerseyNumber) as TextView?
            holder.gatherImpactsTextViewPosition = rowView.findViewById<View>(R.id.gatherImpacts_textView_position) as TextView?
            holder.gatherImpactsTextViewActive = rowView.findViewById<View>(R.id.gatherImpacts_textView_active) as TextView?
            holder.gatherImpactsTextViewDownload = rowView.findViewById<View>(R.id.gatherImpacts_textView_download) as TextView?
            holder.gatherImpactsTextViewPlayerName = rowView.findViewById<View>(R.id.gatherImpacts_textView_playerName) as TextView?
            holder.gatherImpactsTextViewDate = rowView.findViewById<View>(R.id.gatherImpacts_textView_date) as TextView?
            holder.gatherImpactsImageViewBattery = rowView.findViewById<View>(R.id.gatherImpacts_imageView_battery) as ImageView?
            holder.gatherImpactsTextViewPulledImpacts = rowView.findViewById<View>(R.id.gatherImpacts_textView_pulledImpacts) as TextView?
            holder.gatherImpacts_serialNumber = rowView.findViewById<View>(R.id.gatherImpacts_serialNumber) as TextView?

            rowView.tag = holder
        } else {
            rowView = convertView
            // A recycled row always carries the holder set in the branch above, so the cast holds
            // for rows this adapter inflated.
            holder = convertView.tag as ViewHolder
        }

        val textviewplayerjersey = holder.gatherImpactsTextViewJersey
        val textviewposition = holder.gatherImpactsTextViewPosition
        val textviewplayer = holder.gatherImpactsTextViewPlayerName
        val textViewPulledImpacts = holder.gatherImpactsTextViewPulledImpacts

        val device = getItem(position) as Device
        textviewplayer?.text = "${device.playerFirst} ${device.playerLast}"
        // With a playerId that matches no player, the jersey shows "0"; it is blank only when
        // playerId is null.
        if (device.playerId != null) {
            val jersey = jerseyNumber(device.playerId!!)
            textviewplayerjersey?.text = jersey.toString()
        } else textviewplayerjersey?.text = ""
        holder.gatherImpacts_serialNumber?.text = device.serialNumber

        var parsedDate: Date?
        if (device.lastHeartbeatTime != null) {
            parsedDate = device.lastHeartbeatTime!!
            holder.gatherImpactsTextViewDate?.text = DateUtility.formatDate(parsedDate)
        } else {
            holder.gatherImpactsTextViewDate?.text = "N/A"
        }

        if (device.playerId != null) {
            // This local shadows the position parameter only inside this block.
            val position = position(device.playerId!!)
            textviewposition?.text = position
        } else textviewposition?.text = ""

        // Strike-through marks only an inactive CUE at 0 %, so each binding starts without it.
        holder.gatherImpactsTextViewActive?.let { it.paintFlags = it.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv() }
        // Rows of any other device type keep the status, battery, download and impact-count views
        // left from the row's previous binding.
        if (device.deviceTypeId == Common.CUEDeviceTypeId) {
            displayCueInfo(holder, device)
        } else if (device.deviceTypeId == Common.VectorDeviceTypeId || device.deviceTypeId == Common.CUEPlusDeviceTypeId) {
            displayNonCueInfo(holder, device)
        }

        // rowView is assigned in both branches, so the !! cannot fail here.
        return rowView!!
    }

    override fun getItem(position: Int): Any {
        return mDataSource[position]
    }

    /**
     * Ids are positions, so they change meaning after updateData reorders the array.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return mDataSource.size
    }

    /**
     * Skips devices without a heartbeat time or a Cue object. The flags cleared here are required
     * by cueHasAllInformation, so an old heartbeat turns a CUE row to "Disconnected". Nothing is
     * redrawn until the list binds the rows again.
     */
    fun checkForExpiredHeartbeats() {
        if (mDataSource != null)
            for (device in mDataSource) {
                if (device.lastHeartbeatTime == null || device.cue == null) {
                    continue
                }
                // isToday compares against the current calendar day in the phone's time zone, so a
                // heartbeat from 23:59 yesterday counts as expired.
                if (!DateUtils.isToday(device.lastHeartbeatTime!!.time)) {
                    device.cue!!.hasBattery = false
                    device.cue!!.hasReadRTC = false
                    device.cue!!.hasHardwareId = false
                }
            }
    }

    private fun displayNonCueInfo(holder: ViewHolder, device: Device) {
        var date: Date?
        val active = holder.gatherImpactsTextViewActive
        val download = holder.gatherImpactsTextViewDownload
        // Only CUE rows offer a download action, so recycled rows must hide the view left visible
        // by a CUE binding.
        download?.visibility = View.GONE
        val battery = holder.gatherImpactsImageViewBattery
        var text = ""
        var textColor = 0
        // Only the first heartbeat with this hardwareId is used, so the order of the service's
        // list decides which reading counts.
        val heartbeats = HeartbeatService.instance.heartbeats.value!!.filter{it.hardwareId==device.hardwareId}
        if (!heartbeats.isEmpty()) {
            val heartbeat = heartbeats.firstOrNull()
            if (heartbeat != null) {
                date = heartbeat.time
                val today = Date()
                // connected while the last heartbeat is less than 300 seconds old
                if (today.compareTo(DateUtility.getDateOffsetBySeconds(date as Date, 300)) < 0) {
                    text = mContext.getString(R.string.connected)
                    // This is a color resource id, which is why it goes through
                    // setBackgroundResource; Color.RED below is a color value and uses
                    // setBackgroundColor.
                    textColor = R.color.colorDarkGreen
                    active?.text = text
                    active?.setBackgroundResource(textColor)
                    displayBatteryStatus(holder, heartbeat)
                } else {
                    text = "Disconnected"
                    textColor = Color.RED
                    active?.text = text
                    active?.setBackgroundColor(textColor)
                    displayBatteryStatus(holder, heartbeat)
                }
            } else {
                text = "Disconnected"
                textColor = Color.RED
                active?.text = text
                active?.setBackgroundColor(textColor)
                battery?.visibility = View.INVISIBLE
            }
        } else {
            text = "Disconnected"
            textColor = Color.RED
            active?.text = text
            active?.setBackgroundColor(textColor)
            // With no heartbeat at all the unknown icon is shown, whereas the null-heartbeat
            // branch above hides the icon instead.
            battery?.setImageResource(R.drawable.batteryunknown)
        }

        // Uses Kotlin equality, so a device with a null playerId counts the impacts whose playerId
        // is also null.
        val pulledImpacts = ImpactService.instance.impacts.value!!.filter{it.playerId == device.playerId}
        if (!pulledImpacts.isEmpty()) {
            holder?.gatherImpactsTextViewPulledImpacts?.visibility = View.VISIBLE
            holder?.gatherImpactsTextViewPulledImpacts?.text = pulledImpacts.size.toString()
        } else {
            holder?.gatherImpactsTextViewPulledImpacts?.visibility = View.INVISIBLE
        }

    }

    /**
     * Example thresholds: 3.95 V shows battery75, 3.5 V shows empty, 0 V shows empty, and 3.68 V
     * falls between 3.66 and 3.7 and shows unknown.
     */
    private fun displayBatteryStatus(holder: ViewHolder, heartbeat:Heartbeat) {
        val battery = holder.gatherImpactsImageViewBattery
        if (heartbeat.batteryVoltage == 0F) {
            battery?.setImageResource(R.drawable.batteryempty)
        } else if (heartbeat.batteryVoltage >= 4.0F) {
            battery?.setImageResource(R.drawable.batteryfull)
        } else if (heartbeat.batteryVoltage >= 3.9F) {
            battery?.setImageResource(R.drawable.battery75)
        } else if (heartbeat.batteryVoltage >= 3.8F) {
            battery?.setImageResource(R.drawable.battery50)
        } else if (heartbeat.batteryVoltage >= 3.7F) {
            battery?.setImageResource(R.drawable.battery25)
        } else if (heartbeat.batteryVoltage < 3.66F) {
            battery?.setImageResource(R.drawable.batteryempty)
        } else {
            battery?.setImageResource(R.drawable.batteryunknown)
        }
    }

    /**
     * A CUE counts as connected only when every Cue flag checked by cueHasAllInformation is set.
     * The download label changes with that state. The battery icon is chosen from the Cue's
     * reported percentage.
     */
    private fun displayCueInfo(holder: ViewHolder, device: Device) {
        val active = holder.gatherImpactsTextViewActive
        val download = holder.gatherImpactsTextViewDownload
        val battery = holder.gatherImpactsImageViewBattery
        download?.visibility = View.VISIBLE

        val hasAllInfo = cueHasAllInformation(device.cue)
        var text: String?

        var textColor: Int
        if (hasAllInfo) {
            // This stamps the current time on every binding while the flags are complete, so
            // scrolling a row back into view also updates it.
            device.lastTimeConnected = Date()

            text = mContext.getString(R.string.connected)
            textColor = R.color.colorDarkGreen
            active?.text = text
            active?.setBackgroundResource(textColor)
            download?.text = "Download Impacts"

            val cuestatus = device.cue?.batteryStatus
            if (cuestatus != null) {
                val level = cuestatus.batteryPercentage
                // A missing battery reading time means no reading yet, so the unknown icon is
                // shown whatever the percentage holds.
                if (cuestatus.batteryTime == null) {
                    battery?.setImageResource(R.drawable.batteryunknown)
                } else if (level == 0) {
                    if (device.isActive) {
                        // This sets every paint flag to zero, not only the strike-through bit.
                        active?.paintFlags = 0
                        battery?.setImageResource(R.drawable.batteryempty)
                    } else {
                        active?.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
                    }
                } else if (level < 25) {
                    battery?.setImageResource(R.drawable.battery25)
                } else if (level < 50) {
                    battery?.setImageResource(R.drawable.battery50)
                } else if (level < 75) {
                    battery?.setImageResource(R.drawable.battery75)
                } else {
                    battery?.setImageResource(R.drawable.batteryfull)
                }
            }
        } else {
            text = "Disconnected"
            textColor = Color.RED
            active?.text = text
            active?.setBackgroundColor(textColor)
            battery?.setImageResource(R.drawable.batteryunknown)
            // The download label invites a connection first, since this CUE is not yet fully read.
            download?.text = "Connect & Download"
        }

        val impactcount = ImpactService.instance.impacts.value!!.filter{it.playerId == device.playerId}
        if (!impactcount.isEmpty()) {
            holder?.gatherImpactsTextViewPulledImpacts?.visibility = View.VISIBLE
            holder?.gatherImpactsTextViewPulledImpacts?.text = "${impactcount.size}"
        } else {
            holder?.gatherImpactsTextViewPulledImpacts?.visibility = View.INVISIBLE
        }
    }

    /**
     * A null Cue or any one of the five flags still false yields false, and the row then shows
     * "Disconnected".
     */
    private fun cueHasAllInformation(cue: Cue?): Boolean {
        return cue != null && cue.hasBattery && cue.hasReadRTC && cue.hasUpdatedRTC && cue.hasFirmware && cue.hasHardwareId
    }

    /**
     * Replaces the array and notifies the list, which then calls getCount and getView again for
     * visible rows.
     */
    internal fun updateData(data: Array<Device>) {
        mDataSource = data
        this.notifyDataSetChanged()
    }

    /**
     * Returns 0 both for an empty list and for no matching player, so the early return gives the
     * same result.
     */
    private fun jerseyNumber(playerId: UUID): Int {
        if (mPlayers.isEmpty()) return 0
        return mPlayers.firstOrNull{it.id == playerId}?.jerseyNumber ?: 0
    }

    /**
     * Returns an empty string when no player matches or the matched player's position is null.
     */
    private fun position(playerId: UUID): String {
        if (mPlayers.isEmpty()) return ""
        return mPlayers.firstOrNull{it.id == playerId}.let {
            it?.position ?:""
        }
    }
}
