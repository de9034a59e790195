package com.welleto.aiteam.service

import android.app.Activity
import com.welleto.aiteam.ui.FirmwareActivity
import no.nordicsemi.android.dfu.DfuBaseService

/**
 * The Nordic DFU service that FirmwareActivity starts to update a CUE; its notification opens
 * FirmwareActivity.
 */
class DfuService : DfuBaseService() {
    override fun getNotificationTarget(): Class<out Activity> {
        return FirmwareActivity::class.java
    }
}
