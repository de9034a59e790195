package com.welleto.aiteam.ui

import com.welleto.aiteam.model.ResultWithIssues

internal class ScanResultsSuccessHandler(
    private val fragment: GatherFragment
): (ResultWithIssues) -> Unit {
    /**
     * Passes the scan result to the fragment's heartbeat success path.
     */
    override fun invoke(issues: ResultWithIssues) {
        fragment.onHeartbeatSuccess(issues)
    }
}
