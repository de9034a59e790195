package com.welleto.aiteam.ui

import com.welleto.aiteam.model.ResultWithIssues

internal class HeartbeatSuccessHandler(
    private val fragment: GatherFragment
): (ResultWithIssues) -> Unit {
    /**
     * Passes the heartbeat save result to the fragment's heartbeat success path.
     */
    override fun invoke(issues: ResultWithIssues) {
        fragment.onHeartbeatSuccess(issues)
    }
}
