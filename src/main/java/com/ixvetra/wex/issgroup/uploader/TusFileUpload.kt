/*
 * Builds a tus upload from a local file URI, setting its size, an open input stream, a filename
 * metadata entry and a fingerprint.
 */
package com.ixvetra.wex.issgroup.uploader

import android.net.Uri
import io.tus.java.client.TusUpload
import java.io.File
import java.io.FileInputStream
import java.util.HashMap

class TusFileUpload(filename: String, fileUri: Uri, targetUri: Uri?) : TusUpload() {

    constructor(filename: String, fileUri: Uri) : this(filename, fileUri, null)

    init {

        // The URI must have a path; a path-less URI makes the !! throw here.
        val fileToUpload = File(fileUri.path!!)
        size = fileToUpload.length()
        inputStream = FileInputStream(fileToUpload)
        metadata = HashMap()
        metadata["filename"] = filename

        fingerprint = String.format("%s-%s-%d", targetUri ?: "", fileUri.toString(), size)
    }
}
