/*
 * Reads map metadata and full map data for a map key from files found by a MapStorage, parsing
 * them with a MapLoader. getBasicMapData and getMapData follow the same steps: look up the file,
 * stop early if the key has used up its retries, try to parse, and on an exception count the
 * failure and either delete the stored file or publish the key on the failure stream. Each read
 * kind has its own counter, so failures of one kind do not block the other. Metadata, updates and
 * failures are exposed as views of the storage and the internal subject.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

/**
 * Handles loading of map data and keeping track of errors that occurred during that process.
 * <p>
 * It uses a {@link MapStorage} to find the requested map files and a {@link MapLoader} to read them.
 * Failed reads are counted per map key. While the retry limit is not exceeded, a failed read deletes
 * the stored map file; once it is exceeded, the map key is published on the failure stream and
 * no further reads are attempted for it.
 * <p>
 * It provides both metadata information about the maps as well as the map data itself.
 */
public final class MapDataRepository implements MapDataSource {
    /**
     * Supplies the map files, removes a map's stored file after a failed read, and provides the
     * version map and the update stream.
     */
    private final MapStorage cacheLoader;
    private final MapLoader dataLoader;

    /**
     * A key is given up once its counter exceeds this value, which takes six failed reads.
     * Failures 1 to 5 delete the file, the sixth emits the key, and later calls return null at
     * once.
     */
    private final int maxRetries;
    /**
     * Counts failed getMapData reads per key. The count is never reset, so a success after earlier
     * failures does not clear it.
     */
    private final RetryCounter mapRetryCounter;
    /**
     * Counts failed getBasicMapData reads per key, separately from full map reads.
     */
    private final RetryCounter basicMapRetryCounter;

    /**
     * A key can be emitted twice, once from each counter, if both read kinds exceed their limit.
     */
    private final EventSubject<String> failures;

    private static final class RetryCounter {
        private final Map<String, Integer> counts = new LinkedHashMap<>();

        public final void increment(String mapKey) {
            Intrinsics.checkNotNullParameter(mapKey, "mapKey");
            // Goes through getCount so that the first failure of an unseen key stores 0 + 1 = 1.
            counts.put(mapKey, getCount(mapKey) + 1);
        }

        /**
         * Has a side effect: an unseen key is stored with a count of 0, so even a read check adds
         * an entry.
         */
        public final int getCount(String mapKey) {
            Intrinsics.checkNotNullParameter(mapKey, "mapKey");
            Map map = counts;
            Integer count = (Integer) map.get(mapKey);
            if (count == null) {
                count = 0;
                map.put(mapKey, count);
            }

            return count.intValue();
        }
    }

    public MapDataRepository(MapStorage positioningMapDataCacheLoader, MapLoader positioningMapDataLoader) {
        Intrinsics.checkNotNullParameter(positioningMapDataCacheLoader, "positioningMapDataCacheLoader");
        Intrinsics.checkNotNullParameter(positioningMapDataLoader, "positioningMapDataLoader");
        this.cacheLoader = positioningMapDataCacheLoader;
        this.dataLoader = positioningMapDataLoader;
        this.maxRetries = 5;
        this.mapRetryCounter = new RetryCounter();
        this.basicMapRetryCounter = new RetryCounter();
        this.failures = (EventSubject) EventSubject.create();
    }

    @Override
    public RadioIdsWithSettings getBasicMapData(String mapKey) {
        Intrinsics.checkNotNullParameter(mapKey, "mapKey");
        File mapFile = this.cacheLoader.getMapFile(mapKey);
        RadioIdsWithSettings result;
        if (mapFile != null) {
            // Checked only when a file exists; if storage has no file, the method returns null
            // without touching the counter.
            if (this.basicMapRetryCounter.getCount(mapKey) > this.maxRetries) {
                return null;
            }

            try {
                result = this.dataLoader.loadMapMetadata(mapFile);
                Logger levels = Logger.INSTANCE;
                Logger logger = Logger.INSTANCE;
                int level = levels.getPriorities().getInfo();
                // Logs only when the message level is at or above the logger's priority, and a
                // priority of 0 turns logging off.
                if (level >= logger.getPriority() && logger.getPriority() != 0) {
                    Printer printer = logger.getPrinter();
                    Integer boxedLevel = level;
                    String tag = logger.getTag();
                    String message = "Successfully read basic map data for map key: " + mapKey + '.';
                    printer.print(boxedLevel, tag, message);
                }

                return result;
            } catch (Exception e) {
                this.basicMapRetryCounter.increment(mapKey);
                Logger levels = Logger.INSTANCE;
                Logger logger = Logger.INSTANCE;
                int level = levels.getPriorities().getDebug();
                if (level >= logger.getPriority() && logger.getPriority() != 0) {
                    Throwable throwable = (Throwable) e;
                    Printer printer = logger.getPrinter();
                    Integer boxedLevel = level;
                    String tag = logger.getTag();
                    String message = "An exception was thrown while reading basic map data for map key: " + mapKey + '.';
                    printer.print(boxedLevel, tag, message + "\n" + throwable + "\n" + StackTracesKt.printStackTraceToString(throwable));
                }

                // The count includes this failure: on the sixth failure the count becomes 6, which
                // exceeds 5, so the key is published and the file is kept.
                if (this.basicMapRetryCounter.getCount(mapKey) > this.maxRetries) {
                    levels = Logger.INSTANCE;
                    logger = Logger.INSTANCE;
                    level = levels.getPriorities().getWarning();
                    if (level >= logger.getPriority() && logger.getPriority() != 0) {
                        Printer printer = logger.getPrinter();
                        Integer boxedLevel = level;
                        String tag = logger.getTag();
                        String message = "Maximum amount of retries reached when trying to read basic map data for map key: " + mapKey + '.';
                        printer.print(boxedLevel, tag, message);
                    }

                    this.failures.emit(mapKey);
                } else {
                    levels = Logger.INSTANCE;
                    logger = Logger.INSTANCE;
                    level = levels.getPriorities().getWarning();
                    if (level >= logger.getPriority() && logger.getPriority() != 0) {
                        Printer printer = logger.getPrinter();
                        Integer boxedLevel = level;
                        String tag = logger.getTag();
                        String message = "Failed to read basic map data for map key: " + mapKey + ". Will retry.";
                        printer.print(boxedLevel, tag, message);
                    }

                    // Deletes the stored file for this key while the count is still within the
                    // limit; the count is kept, so a later failure on a new file continues it.
                    this.cacheLoader.deleteMap(mapKey);
                }
            }
        }

        result = null;
        return result;
    }

    @Override
    public PositioningMapData getMapData(String mapKey) {
        Intrinsics.checkNotNullParameter(mapKey, "mapKey");
        File mapFile = this.cacheLoader.getMapFile(mapKey);
        PositioningMapData result;
        if (mapFile != null) {
            // Same early exit as in getBasicMapData, but it checks the full map counter.
            if (this.mapRetryCounter.getCount(mapKey) > this.maxRetries) {
                return null;
            }

            try {
                result = this.dataLoader.loadMap(mapFile);
                Logger levels = Logger.INSTANCE;
                Logger logger = Logger.INSTANCE;
                int level = levels.getPriorities().getInfo();
                if (level >= logger.getPriority() && logger.getPriority() != 0) {
                    Printer printer = logger.getPrinter();
                    Integer boxedLevel = level;
                    String tag = logger.getTag();
                    String message = "Successfully read map data for map key: " + mapKey + '.';
                    printer.print(boxedLevel, tag, message);
                }

                return result;
            } catch (Exception e) {

                this.mapRetryCounter.increment(mapKey);
                Logger levels = Logger.INSTANCE;
                Logger logger = Logger.INSTANCE;
                int level = levels.getPriorities().getDebug();
                if (level >= logger.getPriority() && logger.getPriority() != 0) {
                    Throwable throwable = (Throwable) e;
                    Printer printer = logger.getPrinter();
                    Integer boxedLevel = level;
                    String tag = logger.getTag();
                    String message = "An exception was thrown while reading map data for map key: " + mapKey + '.';
                    printer.print(boxedLevel, tag, message + "\n" + throwable + "\n" + StackTracesKt.printStackTraceToString(throwable));
                }

                // Same limit as for basic data: on the sixth failure the key is emitted and the
                // file is not deleted.
                if (this.mapRetryCounter.getCount(mapKey) > this.maxRetries) {
                    levels = Logger.INSTANCE;
                    logger = Logger.INSTANCE;
                    level = levels.getPriorities().getWarning();
                    if (level >= logger.getPriority() && logger.getPriority() != 0) {
                        Printer printer = logger.getPrinter();
                        Integer boxedLevel = level;
                        String tag = logger.getTag();
                        String message = "Maximum amount of retries reached when trying to read map data for map key: " + mapKey + '.';
                        printer.print(boxedLevel, tag, message);
                    }

                    this.failures.emit(mapKey);
                } else {
                    levels = Logger.INSTANCE;
                    logger = Logger.INSTANCE;
                    level = levels.getPriorities().getWarning();
                    if (level >= logger.getPriority() && logger.getPriority() != 0) {
                        Printer printer = logger.getPrinter();
                        Integer boxedLevel = level;
                        String tag = logger.getTag();
                        String message = "Failed to read map data for map key: " + mapKey + ". Will retry.";
                        printer.print(boxedLevel, tag, message);
                    }

                    // Removes the stored file while retries remain, in the same way as in
                    // getBasicMapData.
                    this.cacheLoader.deleteMap(mapKey);
                }
            }
        }

        result = null;
        return result;
    }

    @Override
    public Map<String, String> getMetadata() {
        // Delegates straight to storage; the returned map comes from MapStorage unchanged.
        return this.cacheLoader.getMapVersions();
    }

    @Override
    public Observable<Object> observeUpdates() {
        return this.cacheLoader.getUpdates();
    }

    @Override
    public Observable<String> observeFailures() {
        // Exposes the subject only as an Observable, so callers can subscribe but cannot emit.
        EventSubject failuresSubject = this.failures;
        Intrinsics.checkNotNullExpressionValue(failuresSubject, "_failures");
        return (Observable) failuresSubject;
    }
}
