package com.welleto.aiteam.common

/**
 * GatherMode describes the available gather modes for sensors
 */
enum class GatherMode {
    Noaction,
    Connect,
    Gather,
    SingleConnectAndDownload
}
