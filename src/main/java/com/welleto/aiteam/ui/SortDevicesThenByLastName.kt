package com.welleto.aiteam.ui

import com.welleto.aiteam.model.Device

import java.util.Comparator

import kotlin.comparisons.compareValues

/**
 * Falls back to comparing devices by the player's last name when the
 * wrapped comparator considers them equal.
 */
class SortDevicesThenByLastName<T>(private val thenBy: Comparator<T>) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val result = thenBy.compare(a, b)

        // Both arguments are cast to Device, so other element types throw ClassCastException; a
        // null last name sorts first.
        return if (result == 0) compareValues(
            (a as Device).playerLast, (b as Device).playerLast) else result
    }
}
