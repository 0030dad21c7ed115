/*
 * Reads Build and the secure settings afresh on each call; nothing is cached. For example,
 * isSupported is true on any API 27 device but on API 26 only when the maker matches the string in
 * the check, in any case. The device id comes back as an empty string when the setting is null, so
 * callers always get a non-null value.
 */
package com.brabevel

import android.content.Context
import android.os.Build
import android.provider.Settings

/**
 * Answers the platform-version questions the SDK asks.
 */
object ApiLevelChecker {

    @JvmStatic
    fun isOreoOrAbove(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    /**
     * Another name for isOreoOrAbove that gives the same answer.
     */
    @JvmStatic
    fun isAtLeastOreo(): Boolean = isOreoOrAbove()

    /**
     * Screen on/off tracking is used on Samsung devices and from API 27 on.
     */
    @JvmStatic
    fun isSupported(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 || "samsung".equals(Build.MANUFACTURER, ignoreCase = true)

    /**
     * The device id handed to the native core: the Android id of this device and app signer.
     */
    @JvmStatic
    fun getApiLevelInfo(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
