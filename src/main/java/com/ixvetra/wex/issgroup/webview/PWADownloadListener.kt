/*
 * Opens WebView downloads in an external viewer. A data: URL is first written to a temporary file
 * in the app's external Downloads directory and exposed as a FileProvider content URI, and the
 * intent grants read access to it. A missing viewer is only logged.
 */
package com.ixvetra.wex.issgroup.webview

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.util.Base64
import android.webkit.DownloadListener
import android.webkit.MimeTypeMap

import androidx.core.content.FileProvider

import java.io.File
import java.io.FileOutputStream

import timber.log.Timber

class PWADownloadListener(private val context: Context) : DownloadListener {

    override fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String,
        contentLength: Long
    ) {
        var uri = Uri.parse(url)
        if ("data" == uri.scheme) {
            // The scheme-specific part of a data: URL holds the mediatype, then a comma, then the
            // payload, for example image/png;base64 followed by the encoded bytes.
            uri = parseData(mimetype, uri.schemeSpecificPart)
        }
        // Hand the file over to an external viewer
        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        intent.setDataAndType(uri, mimetype)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Timber.w(e, "No viewer found for $mimetype")
        }
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    private fun parseData(mimetype: String, dataString: String): Uri {
        val commaIndex = dataString.indexOf(',')
        val data = dataString.substring(commaIndex + 1)
        val mediatype = dataString.substring(0, commaIndex)

        val mime = MimeTypeMap.getSingleton()
        val extension = mime.getExtensionFromMimeType(mimetype)

        Timber.d("$mediatype, $data")

        val appName = context.applicationInfo.loadLabel(context.packageManager).toString()
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!
        // createTempFile inserts a unique part between the app-label prefix and the extension, so
        // repeated downloads get separate files.
        val file = File.createTempFile("${appName}_", ".$extension", dir)
        val stream = FileOutputStream(file)
        // A mediatype ending in ;base64 is decoded. Otherwise the text after the comma is written
        // as UTF-8 bytes, as Kotlin's toByteArray defaults.
        stream.write(if (mediatype.endsWith(";base64")) Base64.decode(data, Base64.DEFAULT) else data.toByteArray())
        stream.close()

        return FileProvider.getUriForFile(
            context,
            "com.ixvetra.wex.barclays.fileprovider",
            file
        )
    }
}
