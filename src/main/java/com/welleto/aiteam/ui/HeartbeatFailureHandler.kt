/*
 * Forwards a heartbeat error to the fragment's failure path.
 */
package com.welleto.aiteam.ui

internal class HeartbeatFailureHandler(
    private val fragment: GatherFragment
): (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        fragment.onHeartbeatFailure(e)
    }
}
