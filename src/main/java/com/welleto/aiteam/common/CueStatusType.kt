/*
 * Pairs each status with a one-letter code held in description.
 */
package com.welleto.aiteam.common

enum class CueStatusType (val description: String) {
    Discovered ("A"),
    Connection ("C"),
    Download ("D")
}
