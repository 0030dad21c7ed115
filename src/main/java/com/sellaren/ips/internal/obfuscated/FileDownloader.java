/*
 * Contract for downloading from a URL into a File with a connect timeout, telling a listener at
 * start and on byte progress.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.File;
import java.io.IOException;

public interface FileDownloader {

    File download(String url, File directorySwitch, int connectTimeout,
                  ProgressListener progressListener) throws IOException, JsonException;

    interface ProgressListener {

        void onProgress(int currentByte, int fullLength);

        void onStart();
    }
}
