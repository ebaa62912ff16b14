/*
 * Formats millisecond epoch timestamps as time-of-day or date text, building a new formatter on
 * each call with the default locale and time zone.
 */
package com.ixdalor.hdwallpapers.utils

import java.text.SimpleDateFormat
import java.util.Date

object DateUtils {
    fun getTime(time: Long): String {
        val formatter = SimpleDateFormat("HH:mm")
        val date = Date()
        date.time = time
        return formatter.format(date)
    }

    fun getDate(time: Long): String{
        val formatter = SimpleDateFormat("dd MMM yyyy")
        val date = Date()
        date.time = time
        return formatter.format(date)
    }
}
