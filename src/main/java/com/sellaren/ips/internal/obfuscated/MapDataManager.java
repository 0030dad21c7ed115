/*
 * Keeps a list of map keys downloaded and loaded, retrying failed keys with growing delays on one
 * background thread. Each configured key starts as a MapKeyRetryState in pendingMapKeys.
 * scheduleRefresh submits processPendingMaps, which sleeps until the soonest-due entry, asks
 * MapDownloader to load it, and on success records its version and drops it from the pending list.
 * clearCache starts this work and refresh stops it, while connectivity events, deleteMap and the
 * timer callback reset or re-queue entries and reschedule. Changes to loaded keys and per-key
 * failures go out through two event subjects.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

public final class MapDataManager implements MapStorage {

    public static final Companion Companion = new MapDataManager.Companion(null);
    /**
     * Last loop submitted to the executor; scheduleRefresh cancels it with interruption before it
     * submits a new one.
     */
    private Future<?> refreshJob;
    /**
     * Set once under startLock by clearCache and cleared by refresh; the processing loop checks it
     * before each pass.
     */
    private boolean started;
    private final Object startLock = new Object();
    private Subscription subscription;
    /**
     * Set when clearCache starts; handleNetworkChange measures connectivity events against it.
     */
    private long lastRefreshTime;
    private final MapRepository mapHandler;
    private final LogSettings networkStatusHelper;
    private final String apiKey;
    private final List<String> mapKeys;
    private SensorListener recurringWaitTimer;
    /**
     * Maps each map key to its loaded version, synchronized and in insertion order; loadedVersions
     * and getMapVersions hand out this same map object.
     */
    private final Map<String, String> _loadedMapKeysAndVersions;
    private final Map<String, String> loadedVersions;
    private final EventSubject<Object> _loadedMapKeysUpdated;
    private final Observable<Object> loadedMapKeysUpdatedFlow;
    private final EventSubject<MapStorage.MapEvent> _loadFailures;
    private final Observable<MapStorage.MapEvent> loadFailuresFlow;
    /**
     * Keys still to load. The list is copy-on-write, so the loop can iterate over it while other
     * threads add or remove entries.
     */
    private final CopyOnWriteArrayList<MapKeyRetryState> pendingMapKeys;
    /**
     * The executor has a single thread, so at most one processPendingMaps loop runs at a time, and
     * a newly submitted loop waits for the previous one to end.
     */
    private final ScheduledExecutorService executor;

    // Repeatedly waits for the pending map key whose retry is due first and tries to load it, while started.
    private final void processPendingMaps() {
        while (true) {
            // Once started is false, the loop returns on its next pass.
            if (this.started) {
                Iterator iterator = ((Iterable) this.pendingMapKeys).iterator();
                MapDataManager.MapKeyRetryState next;
                // A linear scan finds the entry with the shortest wait, and on a tie the earlier
                // entry wins. Example: waits of 5000, 0 and 0 pick the second entry.
                if (!iterator.hasNext()) {
                    next = null;
                } else {
                    next = (MapDataManager.MapKeyRetryState) iterator.next();
                    if (iterator.hasNext()) {
                        long delay = next.millisUntilRetry();
                        MapKeyRetryState sibling;
                        while (iterator.hasNext()) {
                            sibling = (MapKeyRetryState) iterator.next();
                            long candidateDelay = sibling.millisUntilRetry();
                            if (delay > candidateDelay) {
                                next = sibling;
                                delay = candidateDelay;
                            }
                        }
                    }
                }

                final MapKeyRetryState retry = next;
                // With no pending entries, control falls to the final return and the loop ends; a
                // later scheduleRefresh starts a new one.
                if (retry != null) {
                    try {
                        // A cancel(true) from scheduleRefresh interrupts this sleep, and the catch
                        // below then ends the loop.
                        Thread.sleep(retry.millisUntilRetry());
                    } catch (InterruptedException interruptedException) {
                        Logger logger = Logger.INSTANCE;
                        Logger log = Logger.INSTANCE;
                        Logger.Priorities priorities = logger.getPriorities();
                        int level = priorities.getWarning();
                        // A logger priority of 0 turns logging off; otherwise, messages at or
                        // above that priority are printed. The same check guards every log call in
                        // this class.
                        if (level >= log.getPriority() && log.getPriority() != 0) {
                            Printer printer = log.getPrinter();
                            String tag = log.getTag();
                            StringBuilder message = (new StringBuilder("Interrupted while waiting for to tryDownloadLatestMap for map key: "))
                                    .append(retry.getMapKey()).append(", ").append(interruptedException);
                            printer.print(level, tag, message.toString());
                        }
                        return;
                    }

                    // Loading goes ahead when online, or when offline if a local file for the key
                    // can be obtained; otherwise a network-unavailable event is sent and the loop
                    // stops until it is rescheduled.
                    if (networkStatusHelper.isConnected() || this.hasLocalMap(retry.getMapKey())) {

                        // Passed to the downloader. It ignores its string argument and reports
                        // whether a local map file exists for the current key.
                        final class MapLoadFilter extends Lambda implements Transform {

                            MapLoadFilter() {
                                super(1);
                            }

                            @Override
                            public Object invoke(Object value) {
                                return this.filter((String) value);
                            }

                            public final boolean filter(String it) {
                                Intrinsics.checkNotNullParameter(it, "it");
                                return MapDataManager.this.hasLocalMap(retry.getMapKey());
                            }
                        }

                        LoadResult result = MapDownloader.Companion.load(retry.getMapKey(), retry.getApiKey(), this.mapHandler,
                                (Transform) (new MapLoadFilter()));
                        // A success or a retryable failure keeps the loop going; only a fatal
                        // failure stops it, and that key stays in the pending list.
                        if (result instanceof LoadResult.Success) {
                            this.handleDownloadResult((LoadResult.Success) result, retry);
                        } else if (result instanceof LoadResult.Failure
                                && this.handleDownloadFailure((LoadResult.Failure) result, retry)) {
                            return;
                        }
                        continue;
                    } else {
                        this.emitNetworkUnavailable(retry);
                        return;
                    }
                }
            }

            return;
        }
    }

    /**
     * Emits a new Object each time, so every call reaches subscribers of getUpdates as a distinct
     * event.
     */
    private void notifyLoaded() {
        this._loadedMapKeysUpdated.emit(new Object());
    }

    @Override
    public Map<String, String> getMapVersions() {
        return this.loadedVersions;
    }

    @Override
    public void resetActiveRetries(boolean force) {
        // Every entry is reset before any result is checked, so no entry keeps its back-off even
        // after an earlier entry has reported a reset.
        Iterable retryStates = (Iterable) this.pendingMapKeys;
        Collection results = (Collection) (new ArrayList(CollectionUtils.collectionSizeOrDefault(retryStates, 10)));
        Iterator iterator = retryStates.iterator();
        while (iterator.hasNext()) {
            MapDataManager.MapKeyRetryState retryState = (MapDataManager.MapKeyRetryState) iterator.next();
            boolean resetRetry = retryState.resetRetry();
            results.add(resetRetry);
        }

        Iterable items = (Iterable) results;
        boolean anyReset;
        // True when at least one entry had a retry count or a due time. An empty pending list
        // gives false, so only force can trigger a schedule then.
        if (items instanceof Collection && ((Collection) items).isEmpty()) {
            anyReset = false;
        } else {
            Iterator it = items.iterator();
            do {
                if (!it.hasNext()) {
                    anyReset = false;
                    break;
                }

                Object element = it.next();
                boolean reset = ((Boolean) element).booleanValue();
                if (reset) {
                    anyReset = true;
                    break;
                }
            } while (true);
        }

        if (anyReset || force) {
            this.scheduleRefresh();
        }
    }

    public boolean hasLocalMap(String mapKey) {
        Intrinsics.checkNotNullParameter(mapKey, "mapKey");
        // A map counts as present when the repository returns a file without throwing.
        return this.getMapFile(mapKey) != null;
    }

    @Override
    public Observable<Object> getUpdates() {
        return this.loadedMapKeysUpdatedFlow;
    }

    @Override
    public File getMapFile(String mapKey) {
        Intrinsics.checkNotNullParameter(mapKey, "mapKey");
        File downloadMap;
        // Any exception from the repository becomes null, so callers treat a failed lookup as
        // having no local map.
        try {
            downloadMap = this.mapHandler.downloadMap(mapKey, MapVersionEntry.MapType.SLNR);
        } catch (Exception e) {
            downloadMap = null;
        }

        return downloadMap;
    }

    @Override
    public Observable<MapStorage.MapEvent> getEvents() {
        return this.loadFailuresFlow;
    }

    @Override
    public void deleteMap(String mapKey) {
        Intrinsics.checkNotNullParameter(mapKey, "mapKey");
        Map versions = this._loadedMapKeysAndVersions;
        // Only keys that have finished loading are deleted; a key that is still pending is left
        // alone.
        if (versions.containsKey(mapKey)) {
            this._loadedMapKeysAndVersions.remove(mapKey);
            this.mapHandler.removeMap(mapKey, MapVersionEntry.MapType.SLNR);
            // Re-queues the key and forces a reschedule, so the map is downloaded again.
            this.pendingMapKeys.add(new MapDataManager.MapKeyRetryState(this.apiKey, mapKey));
            this.resetActiveRetries(true);
        }
    }

    @Override
    public void clearCache() {
        // The check and set under startLock make a second call do nothing until refresh clears
        // started.
        synchronized (startLock) {
            if (started) {
                return;
            } else {
                started = true;
            }
        }

        // Connectivity updates flow into handleNetworkChange for as long as this subscription is
        // held; refresh unsubscribes.
        subscription = networkStatusHelper.observeConnectivity().subscribe((new Consumer<Boolean>() {

            @Override
            public final void accept(Boolean connected) {
                MapDataManager.this.handleNetworkChange(connected);
            }
        }));
        // Start time that handleNetworkChange uses to tell a connectivity event arriving right
        // after start from a later one.
        lastRefreshTime = System.currentTimeMillis();
        this.scheduleRefresh();
    }

    @Override
    public void refresh() {
        synchronized (startLock) {
            // Clearing started makes the running loop exit at its next check; the periodic reload
            // armed in scheduleRefresh is cancelled.
            started = false;
            recurringWaitTimer.stop();
            if (subscription != null) {
                subscription.unsubscribe();
            }
        }
    }

    private final void handleDownloadResult(LoadResult.Success result, MapKeyRetryState retry) {
        String version;
        // An updated version always notifies subscribers, even when the key already had a version.
        if (result instanceof LoadResult.Success.UpdatedSuccess) {
            this.pendingMapKeys.remove(retry);
            this._loadedMapKeysAndVersions.put(retry.getMapKey(), ((LoadResult.Success.UpdatedSuccess) result).getVersion());
            Logger logger = Logger.INSTANCE;
            Logger log = Logger.INSTANCE;
            Logger.Priorities priorities = logger.getPriorities();
            int level = priorities.getInfo();
            if (level >= log.getPriority() && log.getPriority() != 0) {
                Printer printer = log.getPrinter();
                String tag = log.getTag();
                StringBuilder message = (new StringBuilder("Version updated for mapKey = ")).append(retry.getMapKey());
                printer.print(level, tag, message.toString());
            }

            this.notifyLoaded();
            return;
        }

        // Loaded and cached results share the path that notifies only on a key's first version;
        // any other success type leaves the key pending.
        if (result instanceof LoadResult.Success.LoadedSuccess) {
            version = ((LoadResult.Success.LoadedSuccess) result).getVersion();
        } else {
            if (!(result instanceof LoadResult.Success.CachedSuccess)) {
                return;
            }

            version = ((LoadResult.Success.CachedSuccess) result).getVersion();
        }

        this.loadExistingVersion(retry, version);
    }

    private final void emitNetworkUnavailable(MapKeyRetryState retry) {
        try {
            // When neither the network nor a local file is available, a Started event is emitted
            // on the failure stream; if emitting throws, the error is logged and the stream is
            // failed with that exception.
            this._loadFailures.emit((MapStorage.MapEvent) (new MapStorage.MapEvent.Started(retry.getMapKey())));
        } catch (Exception e) {
            Logger logger = Logger.INSTANCE;
            Logger log = Logger.INSTANCE;
            Logger.Priorities priorities = logger.getPriorities();
            int level = priorities.getError();
            if (level >= log.getPriority() && log.getPriority() != 0) {
                Printer printer = log.getPrinter();
                String tag = log.getTag();
                StringBuilder message = new StringBuilder("Network is unavailable. Could not propagate loadFailures");
                printer.print(level, tag, message.toString());
            }

            this._loadFailures.fail(e);
        }
    }

    private final void emitLoadFailure(MapKeyRetryState retry, Exception error) {
        // Missing network is not reported as a load failure.
        if (error instanceof SdkException
                && ((SdkException) error).getErrorCode() == SdkErrorCode.MAP_HANDLER__NOT_CONNECTED_TO_NETWORK) {
            return;
        }
        this._loadFailures.emit((MapStorage.MapEvent) (new MapStorage.MapEvent.Failed(retry.getMapKey(), error)));
    }

    private final boolean handleDownloadFailure(LoadResult.Failure failure, MapKeyRetryState retry) {
        boolean interrupt = false;
        // A retryable failure pushes back the key's due time and reports the error, and the entry
        // stays pending so the loop tries again after the delay.
        if (failure instanceof LoadResult.Failure.RetryableFailure) {
            Logger logger = Logger.INSTANCE;
            Logger log = Logger.INSTANCE;
            Logger.Priorities priorities = logger.getPriorities();
            int level = priorities.getWarning();
            if (level >= log.getPriority() && log.getPriority() != 0) {
                Printer printer = log.getPrinter();
                String tag = log.getTag();
                StringBuilder message = (new StringBuilder("Failed to download map data for map key: ")).append(retry.getMapKey())
                        .append(".");
                printer.print(level, tag, message.toString());
            }

            retry.scheduleRetry();
            this.emitLoadFailure(retry, ((LoadResult.Failure.RetryableFailure) failure).getError());
        } else if (failure instanceof LoadResult.Failure.FatalFailure) {
            Logger logger = Logger.INSTANCE;
            Logger log = Logger.INSTANCE;
            Logger.Priorities priorities = logger.getPriorities();
            int level = priorities.getWarning();
            if (level >= log.getPriority() && log.getPriority() != 0) {
                Printer printer = log.getPrinter();
                String tag = log.getTag();
                StringBuilder message = (new StringBuilder("Failed to download map data for map key: ")).append(retry.getMapKey())
                        .append(", will interrupt the attempts ")
                        .append(((LoadResult.Failure.FatalFailure) failure).getReason());
                printer.print(level, tag, message.toString());
            }

            // A fatal failure is only logged here; returning true makes processPendingMaps stop.
            interrupt = true;
        }

        return interrupt;
    }

    private final void loadExistingVersion(MapKeyRetryState retry, String version) {
        // The removal matches on apiKey and mapKey through MapKeyRetryState.equals.
        this.pendingMapKeys.remove(retry);
        String currentVersion = this._loadedMapKeysAndVersions.get(retry.getMapKey());
        this._loadedMapKeysAndVersions.put(retry.getMapKey(), version);
        // Subscribers are notified only when the key had no version before. Example: the first
        // load of key a with v1 notifies, but a later cached load of a with v2 only updates the
        // stored version.
        if (currentVersion == null) {
            Logger logger = Logger.INSTANCE;
            Logger log = Logger.INSTANCE;
            Logger.Priorities priorities = logger.getPriorities();
            int info = priorities.getInfo();
            if (info >= log.getPriority() && log.getPriority() != 0) {
                Printer printer = log.getPrinter();
                String tag = log.getTag();
                StringBuilder message = (new StringBuilder("Loading existing version of mapKey = ")).append(retry.getMapKey());
                printer.print(info, tag, message.toString());
            }

            this.notifyLoaded();
        }
    }

    private final void handleNetworkChange(boolean available) {
        // A lost connection is ignored; only a regained connection resets retries.
        if (available) {
            // Within 500 ms of start, the interface's default-argument form of resetActiveRetries
            // is used; later events force a reschedule. Example: with a start at t, an event at
            // t+300 ms takes the default form, and one at t+800 ms forces.
            if (System.currentTimeMillis() - lastRefreshTime < 500L) {
                MapStorage.Defaults.resetActiveRetries(this, false, 1, null);
            } else {
                resetActiveRetries(true);
            }
        }

    }

    private final void scheduleRefresh() {
        // Nothing is scheduled when no key is pending, so once all keys are loaded the old loop
        // stays ended and the timer callback is unchanged.
        if (CollectionUtils.any((Iterable) pendingMapKeys)) {
            if (refreshJob != null) {
                // The interrupt wakes the running loop from its sleep, or makes its next sleep
                // throw, so it exits; the new loop then runs after it on the single executor
                // thread.
                refreshJob.cancel(true);
            }

            refreshJob = executor.submit((Runnable) (new Runnable() {

                @Override
                public final void run() {
                    processPendingMapsAsync(MapDataManager.this);
                }
            }));
            final class ReloadCallback extends Lambda implements Callback {
                ReloadCallback() {
                    super(0);
                }

                public final void reload() {
                    reloadAllMapsAsync(MapDataManager.this);
                }

                @Override
                public Object invoke() {
                    this.reload();
                    return Unit.INSTANCE;
                }
            }

            // Each schedule replaces the timer's callback with one that re-queues all configured
            // keys.
            recurringWaitTimer.setCallback((Callback) (new ReloadCallback()));
        }
    }

    /**
     * Re-queues every configured key and hands the loop to the executor through scheduleRefresh.
     */
    private final void reloadAllMaps() {

        // addIfAbsent, together with key-based equality, keeps one entry per key, so keys that are
        // still pending keep their retry state.
        for (String mapKey : mapKeys) {
            pendingMapKeys.addIfAbsent(new MapKeyRetryState(apiKey, mapKey));
        }
        this.scheduleRefresh();
    }

    public MapDataManager(String apiKey, List<String> mapKeys, LogSettings networkStatusHelper, MapRepository mapHandler, SensorListener recurringWaitTimer) {
        Intrinsics.checkNotNullParameter(apiKey, "apiKey");
        Intrinsics.checkNotNullParameter(mapKeys, "mapKeys");
        Intrinsics.checkNotNullParameter(networkStatusHelper, "networkStatusHelper");
        Intrinsics.checkNotNullParameter(mapHandler, "mapHandler");
        Intrinsics.checkNotNullParameter(recurringWaitTimer, "recurringWaitTimer");
        this.apiKey = apiKey;
        this.mapKeys = mapKeys;
        this.networkStatusHelper = networkStatusHelper;
        this.mapHandler = mapHandler;
        this.recurringWaitTimer = recurringWaitTimer;
        // An insertion-ordered map wrapped for synchronized access, since both the loop thread and
        // callers touch it.
        Map versions = (Map) (new LinkedHashMap());
        versions = (Map) (Collections.synchronizedMap(versions));
        this._loadedMapKeysAndVersions = versions;
        Intrinsics.checkNotNullExpressionValue(this._loadedMapKeysAndVersions, "_loadedMapKeysAndVersions");
        this.loadedVersions = (Map) this._loadedMapKeysAndVersions;
        this._loadedMapKeysUpdated = EventSubject.create();
        Intrinsics.checkNotNullExpressionValue(this._loadedMapKeysUpdated, "_loadedMapKeysUpdated");
        this.loadedMapKeysUpdatedFlow = (Observable) this._loadedMapKeysUpdated;
        this._loadFailures = EventSubject.create();
        Intrinsics.checkNotNullExpressionValue(this._loadFailures, "_loadFailures");
        this.loadFailuresFlow = (Observable) this._loadFailures;
        Iterable keys = (Iterable) mapKeys;
        Collection retryStates = (Collection) (new ArrayList(CollectionUtils.collectionSizeOrDefault(keys, 10)));
        Iterator iterator = keys.iterator();
        while (iterator.hasNext()) {
            String mapKey = (String) iterator.next();
            retryStates.add(new MapKeyRetryState(this.apiKey, mapKey));
        }

        // At first every configured key is pending with no retry state, so millisUntilRetry is 0
        // and each one is due at once.
        this.pendingMapKeys = new CopyOnWriteArrayList<>(retryStates);
        this.executor = Executors.newSingleThreadScheduledExecutor();
    }

    public static final void onNetworkStatus(MapDataManager manager, boolean connected) {
        manager.handleNetworkChange(connected);
    }

    /**
     * These static forwarders let the submitted runnable and the timer callback reach private
     * methods.
     */
    public static final void processPendingMapsAsync(MapDataManager manager) {
        manager.processPendingMaps();
    }

    public static final void reloadAllMapsAsync(MapDataManager manager) {
        manager.reloadAllMaps();
    }

    /**
     * Retry bookkeeping for one key. Its identity is apiKey plus mapKey, while retryCount and
     * nextRetryTime change under the object's own lock.
     */
    public final class MapKeyRetryState {
        private final String apiKey;
        private final String mapKey;
        private int retryCount;
        private long nextRetryTime;

        public MapKeyRetryState(String apiKey, String mapKey) {
            Intrinsics.checkNotNullParameter(apiKey, "apiKey");
            Intrinsics.checkNotNullParameter(mapKey, "mapKey");
            this.apiKey = apiKey;
            this.mapKey = mapKey;
        }

        public final void scheduleRetry() {
            synchronized (this) {
                int count = this.retryCount + 1;
                this.retryCount = count;
                // Back-off delay depends on the number of failed attempts so far.
                int delay = count == 0 || count == 1 ? 0 : (count == 2 ? 1000 : (count == 3 ? 10000 : (count == 5 ? 60000 : 1800000)));
                Logger logger = Logger.INSTANCE;
                Logger log = Logger.INSTANCE;
                Logger.Priorities priorities = logger.getPriorities();
                int level = priorities.getInfo();
                if (level >= log.getPriority() && log.getPriority() != 0) {
                    Printer printer = log.getPrinter();
                    String tag = log.getTag();
                    StringBuilder message = new StringBuilder("Will retry download of map data for map key ").append(mapKey).append(" in ").append(delay).append(" ms");
                    printer.print(level, tag, message.toString());
                }
                this.nextRetryTime = System.currentTimeMillis() + (long) delay;
            }
        }

        public final boolean resetRetry() {
            synchronized (this) {
                // Returns true only when there was back-off to clear, which lets
                // resetActiveRetries skip rescheduling when nothing changed.
                if (this.nextRetryTime != 0L || this.retryCount != 0) {
                    this.nextRetryTime = 0;
                    this.retryCount = 0;
                    return true;
                }
                return false;
            }
        }

        public final long millisUntilRetry() {
            // Clamped at zero, so entries that are overdue or have never failed are due
            // immediately.
            return Math.max(0L, this.nextRetryTime - System.currentTimeMillis());
        }

        public final String getApiKey() {
            return this.apiKey;
        }

        public final String getMapKey() {
            return this.mapKey;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof MapKeyRetryState)) {
                return false;
            }
            MapKeyRetryState that = (MapKeyRetryState) other;
            return this.apiKey.equals(that.apiKey) && this.mapKey.equals(that.mapKey);
        }

        @Override
        public int hashCode() {
            // Consistent with equals, so list lookups and removals with a fresh instance find the
            // stored entry.
            return 31 * this.apiKey.hashCode() + this.mapKey.hashCode();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
