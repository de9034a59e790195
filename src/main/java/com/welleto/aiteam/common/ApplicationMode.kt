/*
 * Names the run modes; Setting chooses service URLs and hub settings by mode.
 */
package com.welleto.aiteam.common

enum class ApplicationMode {
    Production,
    Test,
    Development,
    Local
}
