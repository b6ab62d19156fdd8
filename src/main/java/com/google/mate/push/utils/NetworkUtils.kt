/*
 * Answers connectivity questions and formats byte counts for display, through a stateless
 * singleton. The three connectivity checks each fetch a system service from the application
 * context. They throw NullPointerException when that lookup yields null, then cast the result to
 * the manager they read. formatFileSize is pure arithmetic on its argument.
 */
package com.google.mate.push.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager

import java.math.RoundingMode
import java.text.DecimalFormat

import strings.strings.strings.strings.StringHolder

object NetworkUtils {

    fun isWifiEnabled(context: Context):Boolean {
        return ((context.applicationContext.getSystemService(StringHolder.decode("", "")) ?: throw NullPointerException(StringHolder.decode("", "")))
                as WifiManager).isWifiEnabled
    }

    fun isWifiConnected(context: Context): Boolean {
        val connMgr = (context.applicationContext.getSystemService(StringHolder.decode("", "")) ?:
                    throw NullPointerException(StringHolder.decode("", ""))) as ConnectivityManager

        val activeInfo = connMgr.activeNetworkInfo

        // True only when an active network exists, is connected, and is reported as Wi-Fi; a
        // connected mobile network gives false.
        return activeInfo != null && activeInfo.isConnected && activeInfo.type == ConnectivityManager.TYPE_WIFI
    }

    fun formatFileSize(bytes:Double):Pair<String, String>
    {
        if(bytes == 0.0)
            return Pair(StringHolder.decode("", ""), StringHolder.decode("", ""))

        val sizes = arrayListOf<String>(StringHolder.decode("", ""), StringHolder.decode("", ""),
            StringHolder.decode("", ""), StringHolder.decode("", ""),
            StringHolder.decode("", ""))

        // Unit index is the floor of log base 1024, e.g. 1536.0 bytes gives floor(1.058) = 0 and
        // 2097152.0 gives 2.
        val index = Math.floor(Math.log(bytes)/ Math.log(1024.0))

        val decimalFormat = DecimalFormat(StringHolder.decode("", ""))
        decimalFormat.roundingMode = RoundingMode.FLOOR

        // Scales the value into the chosen unit and floors it, so 2097152.0 yields sizes[2] paired
        // with the formatted number 2.
        return Pair(sizes[index.toInt()], decimalFormat.format( bytes / Math.pow(1024.0, index)))
    }

    fun isNetworkConnected(context: Context):Boolean {
        val connMgr:ConnectivityManager = (context.applicationContext.getSystemService(StringHolder.decode("", "")) ?: throw NullPointerException(StringHolder.decode("", ""))) as ConnectivityManager
        val activeInfo = connMgr.activeNetworkInfo

        // No active network counts as disconnected.
        return activeInfo?.isConnected ?: false
    }

}
