/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): the native logger; it writes
 * each message at or above the set level to the Android log.
 */
package multiplatform;

import android.util.Log;

import com.brabevel.core.nativecore.wrappers.Plog;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Plog.class, isInAndroidSdk = false)
public class ShadowPlog {
    private static final int[] PRIORITIES = {Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR};
    private static volatile int loggerLevel = 0;

    @Implementation
    protected static void LOG(String filePath, int lineNumber, String message, int logLevel) {
        if (logLevel >= loggerLevel && logLevel >= 0 && logLevel < PRIORITIES.length) {
            Log.println(PRIORITIES[logLevel], "Pointr", filePath + ":" + lineNumber + " " + message);
        }
    }

    @Implementation
    protected static void setLoggerLevel(int logLevel) {
        loggerLevel = logLevel;
    }
}
