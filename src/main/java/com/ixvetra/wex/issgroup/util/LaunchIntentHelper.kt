/*
 * Turns incoming URIs into launch intents, view intents or redirect targets. getLauncherIntent
 * accepts only the custom scheme with host launch or launch-action; the path without its leading
 * slash becomes a package name or an action, and that value must appear exactly in
 * EnvironmentProvider's allow lists. Anything not on a list is logged through Timber and gives
 * null. getRedirectUri unwraps an encoded target URI and carries the outer query over to it.
 */
package com.ixvetra.wex.issgroup.util

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.ixvetra.wex.issgroup.EnvironmentProvider
import com.ixvetra.wex.issgroup.R
import com.ixvetra.wex.issgroup.webview.Helper

import java.net.URLDecoder

import timber.log.Timber

class LaunchIntentHelper(private val context: Context) {

    /**
     * For example, a custom-scheme URI with host launch and path /com.example.app checks
     * com.example.app against allowedPackages; any other host gives null.
     */
    fun getLauncherIntent(data: Uri?): Intent? = when {
        data == null || data.scheme != context.getString(R.string.custom_scheme) -> null
        data.host == null -> null
        else -> when (data.host) {
            "launch" -> validatePackageIntent(data)
            "launch-action" -> validateActionIntent(data)
            else -> null
        }
    }

    /**
     * Only http and https give null; every other scheme, and a null data URI, gets an ACTION_VIEW
     * intent.
     */
    fun getAppIntent(data: Uri?): Intent? {
        return if (data?.scheme == "http" || data?.scheme == "https") {
            null
        } else {
            Intent(Intent.ACTION_VIEW, data)
        }
    }

    /**
     * There are two accepted shapes: the custom scheme with host redirect, where the target is in
     * segment 0, or any URI whose segment 0 is redirect, where the target is in segment 1. The
     * target is decoded with URLDecoder, which also turns plus signs into spaces.
     */
    fun getRedirectUri(uri: Uri?): Uri? {
        return uri?.let {
            val redirectUri = when {
                it.host == "redirect" && it.scheme == context.getString(R.string.custom_scheme) ->
                    it.pathSegments.getOrNull(0)?.let { segment -> Uri.parse(URLDecoder.decode(segment, "UTF-8")) }
                // size > 1 guarantees that segment 1 exists before it is read.
                it.pathSegments.size > 1 && it.pathSegments[0] == "redirect" ->
                    Uri.parse(URLDecoder.decode(it.pathSegments[1], "UTF-8"))
                else -> null
            }
            // For example, an outer query a=1&a=2 appends both values in order;
            // appendQueryParameter adds rather than replaces, so parameters already on the target
            // are kept as well.
            redirectUri?.buildUpon()?.apply {
                it.queryParameterNames.forEach { name ->
                    it.getQueryParameters(name).forEach {
                        appendQueryParameter(name, it)
                    }
                }
            }?.build()
        }
    }

    /**
     * Only the path and the query survive; the scheme and host are rebuilt by
     * EnvironmentProvider.createUrl, and a null path gives null.
     */
    fun sanitizeUri(uri: Uri?): Uri? =
        uri?.path?.let {
            EnvironmentProvider.createUrl(it, null)
                .buildUpon()
                .encodedQuery(uri.query)
                .build()
        }

    private fun validatePackageIntent(data: Uri): Intent? {
        // The leading slash is dropped; an empty or missing path yields null.
        val packageName = data.path?.takeIf { it.isNotEmpty() }?.substring(1) ?: return null
        return if (packageName.isMatching(EnvironmentProvider.allowedPackages)) {
            Helper.getLaunchIntentForPackage(context, packageName)
        } else {
            Timber.e(SecurityException("Atempt to open unauthorized app: $packageName"), "Atempt to open unauthorized app: $packageName")
            null
        }
    }

    private fun validateActionIntent(data: Uri): Intent? {
        val action = data.path?.takeIf { it.isNotEmpty() }?.substring(1) ?: return null
        return if (action.isMatching(EnvironmentProvider.allowedActions)) {
            // The resulting intent has only the action, with no component or data set.
            Intent(action)
        } else {
            Timber.e(SecurityException("Atempt to open unauthorized action: $action"), "Atempt to open unauthorized action: $action")
            null
        }
    }

    /**
     * Matching is exact string equality with no prefixes or wildcards, and a null list matches
     * nothing.
     */
    private fun String.isMatching(allowedIntents: List<String>?): Boolean = (allowedIntents
            ?: emptyList()).any { it == this }
}
