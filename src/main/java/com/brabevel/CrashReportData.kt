/*
 * Gathers process memory figures and device and package text for crash reports, reading them fresh
 * from the runtime and Build on each call.
 */
package com.brabevel

import android.content.Context
import android.os.Build

/**
 * What a crash report tells about the process and device besides the exception itself.
 */
object CrashReportData {

    /** Memory in use by the process, in megabytes. */
    @JvmStatic
    fun getFirstMetric(): Double {
        val runtime = Runtime.getRuntime()
        // Used heap is total minus free. With 64 MiB total and 16 MiB free this gives 48.0.
        return (runtime.totalMemory() - runtime.freeMemory()) / (1024.0 * 1024.0)
    }

    /** Memory the process may use at most, in megabytes. */
    @JvmStatic
    fun getSecondMetric(): Double = Runtime.getRuntime().maxMemory() / (1024.0 * 1024.0)

    @JvmStatic
    fun getContextDescription(context: Context): String = context.packageName

    @JvmStatic
    fun getDescription(): String = "${Build.MANUFACTURER} ${Build.MODEL} Android ${Build.VERSION.RELEASE}"
}
