/*
 * Implements the DfuProgressListener callbacks for connecting, DFU start, progress, validation,
 * completion, abort, error and disconnection, each with an empty body. An instance therefore can
 * be registered as a listener that reacts to none of these events.
 */
package com.welleto.aiteam.adapter

import no.nordicsemi.android.dfu.DfuProgressListener

/**
 * <p>
 * Description: Passthru Adapter
 * </p>
 */
class DfuProgressListenerAdapter: DfuProgressListener {
    override fun onDeviceConnecting(deviceAddress: String) {}
    override fun onDfuProcessStarting(deviceAddress: String) {}
    override fun onEnablingDfuMode(deviceAddress: String) {}
    override fun onDeviceConnected(deviceAddress: String) {}
    override fun onFirmwareValidating(deviceAddress: String) {}
    override fun onDfuCompleted(deviceAddress: String) {}
    /**
     * The percent, speed and part counters are dropped, and nothing is kept between calls.
     */
    override fun onProgressChanged(deviceAddress: String, percent: Int, speed: Float, avgSpeed: Float, currentPart: Int, partsTotal: Int)  {}

    override fun onDfuProcessStarted(deviceAddress: String) {}

    override fun onDeviceDisconnecting(deviceAddress: String) {}
    override fun onDfuAborted(deviceAddress: String) {}
    override fun onError(deviceAddress: String, error: Int, errorType: Int, message: String) {}
    override fun onDeviceDisconnected(deviceAddress: String) {}
}
