package com.ixvetra.wex.issgroup.util

/**
 * Special implementation of [androidx.core.content.FileProvider].
 */
class FileProvider : androidx.core.content.FileProvider()
