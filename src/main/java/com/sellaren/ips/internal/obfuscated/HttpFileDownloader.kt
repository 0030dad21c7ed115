/*
 * Downloads an HTTP resource into a directory on the calling thread. A GET connection requesting
 * gzip is opened, free space is checked, and the body is streamed into a temp file named after the
 * URL's last path segment plus "~". When the response headers allow it, the temp file is checked
 * against the ETag as an MD5, and it is then renamed to the plain name. Progress goes to the
 * supplied listener or a no-op one. Problems with space or checksums raise JsonException.
 */
package com.sellaren.ips.internal.obfuscated

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL

class HttpFileDownloader : FileDownloader {

    companion object {
        private const val CONTENT_LENGTH_HEADER_NAME = "Content-Length"
        private const val ACCEPT_ENCODING = "Accept-Encoding"
    }

    private fun createNoOpListener(): FileDownloader.ProgressListener = NoOpDownloadListener()

    /**
     * Loops until read returns -1, reporting the running total after each chunk; both counts are
     * narrowed with toInt, and with no Content-Length the listener receives -1 as max. Returns the
     * total number of bytes written.
     */
    private fun copyStream(input: InputStream, listener: FileDownloader.ProgressListener, maxBytes: Long, output: OutputStream, bufferSize: Int = 8192): Long {
        var read = 0L
        val buffer = ByteArray(bufferSize)

        var n =  input.read(buffer)
        while (n >= 0){
            output.write(buffer, 0, n)
            read += n.toLong()
            n = input.read(buffer)
            listener.onProgress(read.toInt(), maxBytes.toInt())
        }

        listener.onStart()
        return read
    }

    /**
     * Extract the file name from the [URL]
     */
    private fun getFileName(url: URL): String {
        // Keeps only the last segment of the decoded URI path, so query strings never reach the
        // file name; toURI throws URISyntaxException for URLs that are not valid URIs.
        return File(url.toURI().path).name
    }

    /**
     * Given a [URL] append a "~" to the end of the file name to form a temp file
     */
    private fun getTempFile(url: URL, writeDir: File): File {
        return File(writeDir.absolutePath, getFileName(url) + "~")
    }

    @Throws(IOException::class)
    private fun openConnection(url: URL, readTimeout: Int): HttpURLConnection
    {
        val urlConnection = url.openConnection() as HttpURLConnection
        urlConnection.requestMethod = "GET" // NON-NLS -- non-localizable constant
        // One value bounds both connecting and each read, in milliseconds.
        urlConnection.connectTimeout = readTimeout
        urlConnection.readTimeout = readTimeout
        urlConnection.useCaches = false
        urlConnection.doInput = true

        // Request gzip-compressed content.
        urlConnection.setRequestProperty(ACCEPT_ENCODING, "gzip")
        return urlConnection
    }

    private fun downloadToFile(connection: HttpURLConnection, outputFile: File, listener: FileDownloader.ProgressListener) {
        // Reading inputStream performs the request; use closes the stream even when the space
        // check throws.
        connection.inputStream.use {
            inputStream ->
            val contentLength = getContentLength(connection)

            // A missing Content-Length gives -1, which is below any free space, so responses of
            // unknown size always pass this check.
            if (!hasEnoughSpace(contentLength, outputFile.parentFile))
                throw JsonException("Could not download file, not enough space. [File size: $contentLength, free space: ${outputFile.parentFile.freeSpace}]")

            FileOutputStream(outputFile).use {
                fileOutputStream ->
                copyStream(inputStream, listener, contentLength, fileOutputStream)
            }
        }
    }

    private fun hasEnoughSpace(contentSize: Long, targetDirectory: File): Boolean {
        // The comparison is strict: a file exactly the size of the free space is refused.
        return contentSize < targetDirectory.freeSpace
    }

    /**
     * Returns true when the ETag is the file's MD5: the server-side encryption header is absent or
     * "AES256" and the ETag contains no "-" (no multipart ETag).
     */
    private fun hasServerSideEncryptionOrMultipartEtag(connection: HttpURLConnection): Boolean {
        val sseHeader = connection.getHeaderField("x-amz-server-side-encryption")
        val responseETag = connection.getHeaderField("ETag")
        val sseEnabled = sseHeader?.equals("AES256") ?: true
        return sseEnabled && responseETag != null && !responseETag.contains("-")
    }

    /**
     * Returns the ETag response header with its quotes removed.
     */
    private fun getEtag(connection: HttpURLConnection): String? {
        // ETags are normally quoted, so "abc123" becomes abc123 and can be compared with a hex
        // digest.
        return connection.getHeaderField("ETag")?.replace("\"", "")
    }

    private fun getContentLength(connection: HttpURLConnection): Long {
        val value = connection.getHeaderField(CONTENT_LENGTH_HEADER_NAME)
        var contentSize = -1L
        if (value != null) {
            // A non-numeric header makes toLong throw NumberFormatException.
            contentSize = value.toLong()
        }
        return contentSize
    }

    override fun download(urlString: String,
                          writeDir: File,
                          readTimeout: Int,
                          listener: FileDownloader.ProgressListener?): File {
        val url = URL(urlString)
        val connection = openConnection(url, readTimeout)
        // The temp file sits in writeDir itself, so the later rename stays within one directory.
        val tempFile = getTempFile(url, writeDir)

        // Download the file out and handle the progress updates. Close the resources at the end.
        downloadToFile(connection, tempFile, listener ?: createNoOpListener())

        // Headers are read after the body has been consumed; the connection still holds them.
        if(hasServerSideEncryptionOrMultipartEtag(connection))
        {
            val etag = getEtag(connection)

            if(etag != null)
            {
                // Verification is skipped when the header check fails or no ETag is present, and
                // in that case the file is kept unverified.
                val checksumsMatch = Md5Hasher.INSTANCE.matchesMd5(etag, tempFile)
                if (!checksumsMatch)
                {
                    throw JsonException("File download failed, the checksums did not match. [Expected: $etag, Actual: ${Md5Hasher.INSTANCE.digestFileHex(tempFile)}, url: $urlString]");
                }
            }
        }


        val outputFile = File(writeDir, getFileName(url))

        tempFile.renameTo(outputFile)

        return outputFile
    }

    /**
     * Used when download receives a null listener, so copyStream can call the listener
     * unconditionally.
     */
    private class NoOpDownloadListener : FileDownloader.ProgressListener {
        override fun onStart() {
            // no-op
        }

        override fun onProgress(progress: Int, max: Int) {
            // no-op
        }
    }
}
