/*
 * Single shared recorder that writes nothing until logDirectory or setDirectory gives it a
 * directory. After that, log serialises each record on the calling thread and hands the line to
 * one daemon writer thread, which appends it, so lines keep the order of the log calls. logMessage
 * goes only to the Android log, never to the file.
 */
package com.sellaren.ips.internal.obfuscated;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Records the SDK's positioning and sensor events. Once the log directory is known (see
 * {@link #logDirectory(Context)}) each record is appended, wrapped in a {@link LogRecordWrapper}
 * with its write time, as one JSON line to the file {@value #LOG_FILE_NAME} there, on a background
 * thread. Before that, records are dropped.
 */
public final class DataLoggerAndroid implements ScopedListener, DataLogger {
    public static final String LOG_FILE_NAME = "records.jsonl";
    private static final String TAG = "SellarenDataLogger";
    private static final DataLoggerAndroid INSTANCE = new DataLoggerAndroid();

    /**
     * A single thread performs appends in submission order, so lines never interleave. As a daemon
     * thread, it does not hold the process open for writes still queued.
     */
    private final ExecutorService writer = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "sellaren-data-logger");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * Volatile so that a directory set on one thread is seen by log calls on other threads; while
     * it is null, records are dropped.
     */
    private volatile File directory;

    private DataLoggerAndroid() {
    }

    public static DataLoggerAndroid getInstance() {
        return INSTANCE;
    }

    /**
     * The directory of the log files (created if needed) in the app's files directory; from now on
     * records are written there.
     */
    public static File logDirectory(Context context) {
        File dir = new File(context.getFilesDir(), "sellaren_logs");
        // If the path neither is a directory nor can be created, it is still returned but not
        // installed, so records keep being dropped.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.w(TAG, "Cannot create log directory " + dir);
            return dir;
        }
        INSTANCE.setDirectory(dir);
        return dir;
    }

    /** Writes the records to the given directory from now on. */
    public void setDirectory(File dir) {
        this.directory = dir;
    }

    public boolean isEnabled() {
        return directory != null;
    }

    public void log(TimedRecordType record) {
        // Reading the field once means a setDirectory call in between cannot change where this
        // record goes.
        final File dir = directory;
        if (dir == null) {
            return;
        }
        final String line;
        try {
            // Serialising here fixes the line's content at call time. A serialisation failure
            // skips only this one record.
            line = new LogRecordWrapper.Adapter().toJson(new LogRecordWrapper(record)) + "\n";
        } catch (Exception e) {
            Log.w(TAG, "Cannot write record " + record.getRecordType(), e);
            return;
        }
        writer.execute(new Runnable() {
            @Override
            public void run() {
                // The file is opened in append mode for each record and closed right after. An I/O
                // failure is logged, and that record is not written.
                try (OutputStream out = new FileOutputStream(new File(dir, LOG_FILE_NAME), true)) {
                    out.write(line.getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    Log.w(TAG, "Cannot append to log file", e);
                }
            }
        });
    }

    public void logEvent(SdkEventMarker record) {
        log(record);
    }

    @Override
    public void onEvent(AndroidSdkOutputRecordType record) {
        log(record);
    }

    @Override
    public void onEvent(SdkEventMarker record) {
        log(record);
    }

    @Override
    public void onEvent(PositioningEvent record) {
        log(record);
    }

    @Override
    public void logMessage(String message) {
        Log.i(TAG, message);
    }
}
