/*
 * Installs a process-wide default uncaught-exception handler and keeps it in place with a
 * background watchdog thread, chaining to a handler that other code had set. start launches the
 * watchdog, which calls installPointrHandler on each pass. That method records any foreign handler
 * as previousHandler and installs a fresh handler object. On a crash the handler uses
 * lastExceptionHash to decide whether to report the crash to native code and forward it to
 * previousHandler, or to end the process itself.
 */
package com.brabevel.core.crashlogging;

import android.content.Context;
import android.text.TextUtils;

import com.brabevel.CrashReportData;
import com.brabevel.core.nativecore.wrappers.Plog;

/**
 * This class is responsible for the crash handling for the SDK.
 */
public final class CrashHandler {

    private final Context context;

    /**
     * Hash of the last exception seen while a previous handler existed; -9991999 means none yet,
     * and each such crash overwrites it.
     */
    private Integer lastExceptionHash = -9991999;

    /**
     * Reference to the previous handler in the chain.
     */
    private Thread.UncaughtExceptionHandler previousHandler;

    /**
     * Reference to the Pointr crash handler.
     */
    private Thread.UncaughtExceptionHandler pointrHandler;

    public CrashHandler(Context context) {
        this.context = context;
    }

    /**
     * Start the crash handling.
     */
    public void start() {
        startWatchdog();
    }

    /**
     * Starts a thread that keeps placing the Pointr crash handler in the chain:
     * every 2 seconds for the first checks, then every minute.
     */
    private void startWatchdog() {
        Thread watchdogThread = new Thread() {
            @Override
            public void run() {
                int globalCount = 0;
                // The loop never exits. Passes with globalCount 0 through 15 sleep 2 s, so 17
                // checks run in about 32 s; after that each pass sleeps 60 s and the count stops
                // growing.
                while (true) {
                    installPointrHandler();

                    if (globalCount > 15) {
                        try {
                            Thread.sleep(60 * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }

                    try {
                        Thread.sleep(2 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    globalCount++;
                }
            }
        };
        watchdogThread.start();
    }

    private void installPointrHandler() {
        Plog.v("+ setDefaultUncaughtExceptionHandlerIfNotSet");

        Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (currentHandler == null) {
            Plog.v("No default exc handler");
        }
        else if (pointrHandler != null && currentHandler.hashCode() == pointrHandler.hashCode()) {
            Plog.v("We are the exc handler - nothing else to do");
            return; // We are the exc handler - nothing else to do
        }
        else {
            // Any other non-null handler replaces the earlier forwarding target; a null default
            // leaves previousHandler as it was.
            Plog.v("3rd party exc handler detected - keep reference");
            // Keep the reference so we can pass on the exception
            previousHandler = currentHandler;
        }

        Plog.v("Now setting Pointr exc handler");
        // A new handler object is built on every install, and pointrHandler points to it so the
        // next watchdog pass can recognise it.
        pointrHandler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // Copied at crash time, so the handler forwards to whatever target the watchdog
                // recorded last.
                Thread.UncaughtExceptionHandler previousHandler = CrashHandler.this.previousHandler;
                String className = e.getClass().getCanonicalName();
                String localizedMessage = e.getLocalizedMessage();
                String stackTrace = TextUtils.join("\n", e.getStackTrace());

                boolean shouldPassToOtherHandlers = false;
                boolean shouldLogCrash;
                if (previousHandler != null) {
                    int uniqueExceptionHash = e.hashCode();
                    // Don't pass on the same exception twice
                    if (CrashHandler.this.lastExceptionHash != -9991999 && CrashHandler.this.lastExceptionHash == uniqueExceptionHash) {
                        Plog.w("Exception was passed to other handler already");
                        shouldPassToOtherHandlers = false;
                    }
                    else {
                        Plog.v("New exception - pass to other handler");
                        shouldPassToOtherHandlers = true;
                    }
                    shouldLogCrash = shouldPassToOtherHandlers;

                    CrashHandler.this.lastExceptionHash = uniqueExceptionHash;
                }
                else {
                    Plog.e("There is no other crash handler");
                    // With no chain target the crash is always logged, and the process then exits
                    // because shouldPassToOtherHandlers stays false.
                    shouldLogCrash = true;
                }

                if (shouldLogCrash) {
                    Plog.e("Exception trace start ***********************");
                    e.printStackTrace();
                    Plog.e("Exception trace end   ***********************");
                    // Sends two metrics, a context description, a description, and the exception's
                    // class name, message and newline-joined stack trace to native code.
                    handleUncaughtException0(CrashReportData.getFirstMetric(), CrashReportData.getSecondMetric(), CrashReportData.getContextDescription(context), CrashReportData.getDescription(), className, localizedMessage, stackTrace);
                }

                if (shouldPassToOtherHandlers) {
                    previousHandler.uncaughtException(t, e);
                }
                else {
                    Plog.v("The inevitable end has come, we're dying..");
                    // Reached when there is no previous handler or when the exception was already
                    // forwarded; exit code 1 ends the process.
                    System.exit(1);
                }
            }
        };
        Thread.setDefaultUncaughtExceptionHandler(pointrHandler);
    }

    private static native void handleUncaughtException0(
        double firstMetric,
        double secondMetric,
        String contextDescription,
        String description,
        String className,
        String localizedMessage,
        String stackTrace
    );
}
