/*
 * Reports whether the app holds fine or coarse location permission for its own package, checked
 * through the PackageManager. When neither is granted it logs an error through Logger.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public final class LocationPermissions {

    public static final LocationPermissions INSTANCE = new LocationPermissions();

    private LocationPermissions() {
    }

    public static final boolean hasLocationPermission(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Because of the short-circuit ||, the coarse check runs only when fine is not granted.
        boolean hasLocationPermission = context.getPackageManager().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, context.getPackageName())
                == PackageManager.PERMISSION_GRANTED
                || context.getPackageManager().checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, context.getPackageName())
                == PackageManager.PERMISSION_GRANTED;

        if (!hasLocationPermission) {
            Logger logger = Logger.INSTANCE;
            int priority = logger.getPriorities().getError();
            // Logs only when error priority reaches the logger's minimum and that minimum is
            // nonzero, so a minimum of zero silences this message.
            if (priority >= logger.getMinPriority() && logger.getMinPriority() != 0) {
                logger.getOutput().log(priority, logger.getTag(),
                        "Permission ACCESS_FINE_LOCATION (or ACCESS_COARSE_LOCATION) not granted by user, which is needed for bluetooth or wifi scans");
            }
        }
        return hasLocationPermission;
    }
}
