/*
 * Keeps the services that background recording works with. When built, it asks the log-directory
 * supplier once for the directory and reports that directory through the data writer as a
 * diagnostic message.
 */
package com.sellaren.ips.internal.obfuscated

import com.sellaren.ips.internal.SellarenIPSImpl
import java.io.File

/**
 * Background recording for one SDK instance. Created last in the SDK's setup, it holds what the
 * recording needs and opens the data log in the app's log directory, so that the records of
 * positioning, sensors and maps are written from then on (see [DataLoggerAndroid]).
 */
internal class BackgroundService(
    private val dataStore: AndroidDataStore,
    private val logDirectory: () -> File,
    private val dataWriter: DataLogger,
    private val getPositioning: () -> PositioningService,
    private val configuration: SellarenIPSImpl.Configuration,
    private val dataRouter: SensorManagerFacade,
    private val recordTimeProvider: () -> LogRecordTime,
    private val deviceInfo: DeviceInfo,
    private val mapLoader: MapDataService,
) {
    /** The directory the data log is written to. */
    val directory: File = logDirectory()

    /**
     * Kotlin runs property initialisers and init blocks in declaration order, so directory is
     * already set here and the message names the resolved path.
     */
    init {
        dataWriter.logMessage("Data log opened in $directory")
    }
}
