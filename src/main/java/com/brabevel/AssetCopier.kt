/*
 * Copies one asset into the app's files directory under the same name, streaming it in 1 KB
 * chunks; an IOException is only logged, so callers cannot tell that the copy failed.
 */
package com.brabevel

import android.content.Context
import android.content.res.AssetManager
import com.brabevel.core.nativecore.wrappers.Plog
import java.io.FileOutputStream
import java.io.IOException

object AssetCopier {

    @JvmStatic
    fun copyAssetFile(applicationContext: Context, filename: String) {
        try {
            val am: AssetManager = applicationContext.assets
            val outpath: String = applicationContext.filesDir.absolutePath + "/" + filename
            am.open(filename).use { asset ->
                FileOutputStream(outpath).use { output ->
                    Plog.v("Extracting $filename from assets to $outpath")
                    val buf = ByteArray(1024)
                    var len: Int
                    // read gives -1 at end of stream, and len is what was actually read, often
                    // under 1024 on the last chunk.
                    while (asset.read(buf).also { len = it } != -1) {
                        output.write(buf, 0, len)
                    }
                }
            }
        } catch (e: IOException) {
            Plog.e("copyAssetFile - \n" + e.message)
        }
    }
}
