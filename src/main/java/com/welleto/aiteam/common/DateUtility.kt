package com.welleto.aiteam.common

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * DateUtility is a helper class for consistent handling of date formats throughout the application
 */
class DateUtility {
    companion object {

        /**
         * Returns the current time zone offset in hours
         * @return Int current time offset
         */
        val offset: Int
            get() {
                // The offset is taken at the current instant, so it follows daylight saving in
                // effect now.
                val offset = DateTimeZone.getDefault().getOffset(org.joda.time.DateTime.now().millis)
                // toHours truncates toward zero: a +5:30 zone gives 5 and -3:30 gives -3.
                return TimeUnit.MILLISECONDS.toHours(offset.toLong()).toInt()
            }

        /**
         * Returns the current date for the cloud
         * @param hoursOffset Int hours to offset for the local timezone
         * @return String the formatted date
         */
        fun getCurrentDateForCloud(hoursOffset: Int): String {
            // This moves the instant itself; output is the UTC time plus hoursOffset, still marked
            // +0000.
            val time = DateTime().plusHours(hoursOffset)
            return formatDateForCloud(convertJodaDateToJavaDate(time))
        }

        /**
         * Returns a Date offset
         * @param date Date the date value to offset
         * @param minutesOffset Int number of minutes to offset the date by
         * @return Date the offset date
         */
        fun getDateOffsetByMinute(date: Date, minutesOffset: Int): Date {
            val time = DateTime(date).plusMinutes(minutesOffset)
            return convertJodaDateToJavaDate(time)
        }

        /**
         * Returns a Date offset by the given number of seconds
         * @param date Date the date value to offset
         * @param secondsOffset Int number of seconds to offset the date by
         * @return Date the offset date
         */
        fun getDateOffsetBySeconds(date: Date, secondsOffset: Int): Date {
            val time = DateTime(date).plusSeconds(secondsOffset)
            return convertJodaDateToJavaDate(time)
        }

        /**
         * toDate keeps the same instant; only the type changes.
         */
        internal fun convertJodaDateToJavaDate(time: org.joda.time.DateTime): Date {
            return time.toDate()
        }

        /**
         * Returns the passed date as a string in the expected format
         * @param dateArgument Date the date to format
         * @return String the date as a string in the expected format
         */
        fun formatDateForCloud(dateArgument: Date): String {
            // SimpleDateFormat is not thread-safe, so one is built per call. "S" is milliseconds
            // padded to the letter count, so the seven-digit fraction is the three millisecond
            // digits and four zeros: 45 ms prints as "0450000".
            val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'0000'Z")
            // Formatting in GMT makes "Z" always print +0000.
            df.timeZone = TimeZone.getTimeZone("GMT")
            return df.format(dateArgument)
        }

        /**
         * Returns a formatted date time for the provided date string
         * @param dateString String the date string to convert
         * @return DateTime the formatted DateTime
         */
        fun formatDateString(dateString: String): DateTime {
            // Uses Joda's ISO parser and throws IllegalArgumentException on text it cannot parse.
            return DateTime.parse(dateString)
        }

        /**
         * Returns the date argument as a formatted string
         * @param dateArgument Date the date to format
         * @param hoursOffset Int the time to offset
         * @return String the formatted string
         */
        fun formatDate(dateArgument: Date, hoursOffset: Int): String {
            val time = org.joda.time.DateTime(dateArgument).plusHours(hoursOffset)
            // "hh" with "aa" gives a 12-hour clock in the device zone. Locale.US keeps AM/PM in
            // English.
            val sdf = SimpleDateFormat("yyyy-MM-dd hh:mm aa", Locale.US)
            return sdf.format(time.toDate())
        }

        /**
         * Returns the date argument as a formatted string
         * @param dateArgument Date the date to format
         * @return String the formatted string
         */
        fun formatDateOnly(dateArgument: Date): String {
            val time = org.joda.time.DateTime(dateArgument)
            val sdf = SimpleDateFormat("MMM d yyyy", Locale.US)
            return sdf.format(time.toDate())
        }

        /**
          * Returns the date argument as a formatted string
         * @param dateArgument Date the date to format
         * @return String the formatted string
         */
        fun formatDateOnly2(dateArgument: Date): String {
            val time = org.joda.time.DateTime(dateArgument)
            val sdf = SimpleDateFormat("MM/dd/yyyy", Locale.US)
            return sdf.format(time.toDate())
        }
        /**
         * Returns the provided date argument as a formatted time
         * @param dateArgument Date the date to format
         * @return String the formatted string
         */
        fun formatTimeOnly(dateArgument: Date): String {
            val time = org.joda.time.DateTime(dateArgument)
            val sdf = SimpleDateFormat("h:mm:ss a", Locale.US)
            return sdf.format(time.toDate())
        }

        fun formatDate(dateArgument: Date): String {
            // Unlike the other formatters, this follows the device locale, so AM/PM text and
            // digits can vary.
            val sdf = SimpleDateFormat("MM-dd-yyyy hh:mm:ss a", Locale.getDefault())
            return sdf.format(dateArgument)
        }

    }


}
