package com.welleto.aiteam.common

/**
 * TabItems represents the tab index of each tab displayed in the app
 */
class TabItems
{
    companion object {
        /**
         * Zero-based positions, from home at 0 through settings at 4.
         */
        const val homeIndex = 0
        const val impactsIndex = 1
        const val playerStatusIndex = 2
        const val insightsIndex = 3
        const val settingsIndex = 4
    }
}
