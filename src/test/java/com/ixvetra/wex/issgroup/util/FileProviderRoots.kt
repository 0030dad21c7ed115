package com.ixvetra.wex.issgroup.util

/**
 * androidx's FileProvider keeps each authority's roots in a static cache for the process, and
 * Robolectric gives every test new app directories in one JVM: tests that share files through
 * the provider start with an empty cache.
 */
fun forgetFileProviderRoots() =
    (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
        .get(null) as MutableMap<*, *>).clear()
