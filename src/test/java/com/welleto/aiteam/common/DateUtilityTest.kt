/*
 * Checks that formatting a date for the cloud writes its 45 milliseconds as the seven-digit
 * fraction 0450000, and that parsing the text gives back the same millisecond instant.
 */
package com.welleto.aiteam.common

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Date

class DateUtilityTest {

    @Test
    fun cloudDatesCarryMillisecondsAsASevenDigitFractionThatParsesBack() {
        val date = Date(1_700_000_000_045L)
        val text = DateUtility.formatDateForCloud(date)
        assertEquals("2023-11-14T22:13:20.0450000+0000", text)
        assertEquals(date.time, DateUtility.formatDateString(text).millis)
    }
}
