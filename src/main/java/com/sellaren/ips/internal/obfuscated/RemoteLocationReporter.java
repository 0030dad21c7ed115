/*
 * Uploads positions to a remote service over a device session. start spawns a thread that keeps
 * posting usage info until a response with the same timestamp arrives; that response sets the
 * session id, the upload interval and whether sending is enabled, starts a sender thread that
 * drains the LocationBuffer in batches, and schedules a recurring refresh timer. addLocation and
 * flush feed the buffer only while active is true. stop clears the buffer, cancels pending usage
 * info, ends an open session on its own thread and cancels the refresh timer. The flags and the
 * session id are plain fields shared across these threads.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.Unit;

import java.util.List;

public class RemoteLocationReporter implements com.sellaren.ips.internal.obfuscated.LocationReporter {
    private String baseUrl;
    private final com.sellaren.ips.internal.obfuscated.LogSettings networkState;
    private com.sellaren.ips.internal.obfuscated.LocationBuffer locationQueue;
    private com.sellaren.ips.internal.obfuscated.SensorListener refreshTimer = null;

    private String deviceSessionId = null;
    /**
     * Gates addLocation, flush and whether a sender thread is started; once stopSending clears it,
     * nothing in this class sets it back to true.
     */
    private boolean active = true;
    /**
     * Keeps the sender loop running even when the buffer is empty; once false, the loop exits as
     * soon as the buffer is drained.
     */
    private boolean keepSending = false;
    /**
     * Lets stop launch at most one end-session thread per start; start resets it.
     */
    private boolean endThreadStarted = false;

    private UsageInfo sessionProvider;
    private UsageInfoTask usageInfoTask = null;

    public RemoteLocationReporter(UsageInfo provider, Validatable validator, LogSettings networkState, String baseUrl) {
        sessionProvider = provider;
        this.networkState = networkState;
        this.locationQueue = new LocationBuffer(validator);
        this.baseUrl = baseUrl;
    }

    /**
     * Returns true only when a response arrives whose timestamp equals the sent time; offline, an
     * exception, a null response or a mismatch all return false, so UsageInfoTask retries after
     * its pause.
     */
    private boolean sendUsageInfo(UsageInfo provider) {
        if(!isConnected()) {
            return false;
        }

        // Use the same timestamp to match the response to this request
        provider.markSentTime();
        long sentTime = provider.getSentTime();
        boolean timestampsMatch = false;
        try {
        DeviceSessionInfo response = new DeviceSessionClient()
                .startDeviceSession(baseUrl, provider);
            if (response != null) {
                // A response carrying a different timestamp belongs to another request and is
                // ignored entirely, leaving session state unchanged.
                timestampsMatch = sentTime == response.getTimestamp();
                if (timestampsMatch) {
                    deviceSessionId = response.getDeviceSessionId();
                    if (response.isSendingEnabled()) {
                        keepSending = true;
                        locationQueue.setIntervalMs(response.getIntervalMs());
                    } else {
                        // active becomes false here, so the check below starts no sender thread
                        // and addLocation and flush turn into no-ops from now on.
                        stopSending();
                    }
                    if (active) {
                        // The task starts its own thread in its constructor, so the unassigned new
                        // expression is enough; each successful exchange while active starts one
                        // more sender thread.
                        new LocationSendTask(locationQueue);
                    }
                    scheduleRefresh();
                }
            }
        } catch (Exception e) {
        }
        return timestampsMatch;
    }

    private boolean sendDeviceCommand(String command, String type) {
        if (!isConnected()) {
            return false;
        }
        Boolean success = false;

        try {
                // Any exception, including one while reading the map id, is swallowed and reported
                // as false.
                String mapId = sessionProvider.getUsedMapInfo().getMapInfo().getMapId();
                success = new DeviceSessionClient().sendDeviceSession(baseUrl, mapId, command);
        } catch (Exception e) {
        }

        return success;
    }

    private boolean sendLocations(List<LocationRecord> locationList) {

        // do not send until usage info has been sent successfully
        if (deviceSessionId == null) {
            return false;
        }

        if (!isConnected()) {
            return false;
        }

        // Each batch is stamped with the current time and the session id.
        LocationBatch batch = new LocationBatch(deviceSessionId, ArrayFilters.nowMillis(), locationList);
        boolean success = false;
        try {
            success = new LocationUploader().uploadLocations(
                    baseUrl,
                    sessionProvider.getUsedMapInfo().getMapInfo().getMapId(),
                    batch);
        } catch (Exception e) {
        }
        return success;
    }

    private boolean isConnected() {
        return this.networkState.isConnected();
    }


    private void stopSending() {
        active = false;
        keepSending = false;
        locationQueue.removeRecordsWithoutWifi();
    }

    private void scheduleRefresh() {
        cancelRefresh();
         // The timer calls refreshSession repeatedly with 3600.0 as its wait argument; any
         // previous timer was cancelled just above, so only one runs at a time.
         refreshTimer = new RecurringWaitTimerImpl(60 * 60.0);
        refreshTimer.setCallback(new com.sellaren.ips.internal.obfuscated.Callback() {
            // Returns null as the Unit result; invoke delegates here, so either entry point
            // triggers the refresh.
            public Unit onTimer() {
                refreshSession();
                return null;
            }

            @Override
            public Object invoke() {
                return onTimer();
            }
        });
    }

    /**
     * Calls stop on the timer and then drops the reference; a null timer is a no-op.
     */
    private void cancelRefresh() {
        if (refreshTimer != null) {
            refreshTimer.stop();
            refreshTimer = null;
        }
    }

    private void refreshSession() {
        final int maxRetriesCount = 5;
        int retriesCounter = 0;
        final String path = "refresh?deviceSessionId=" + deviceSessionId;
        // At most 5 attempts, sleeping 10 s after each failure, so a refresh gives up after about
        // 50 s of waiting; the path is built once, so a session id changed during the loop is not
        // picked up.
        while (retriesCounter < maxRetriesCount && deviceSessionId != null) {
            if (sendDeviceCommand(path, "sendRefreshDeviceSession")) {
                return;
            }
            try {
                Thread.sleep(10 * 1000);
            } catch (InterruptedException e) {
                // Not much to do
            }
            retriesCounter++;
        }
    }

    private boolean endDeviceSession() {
        final String path = "end?deviceSessionId=" + deviceSessionId;
        // Uses the session id current at call time; EndSessionTask repeats this until it returns
        // true.
        return sendDeviceCommand(path, "sendEndDeviceSession");
    }

    @Override
    public void flush() {
        if (!active) {
            return;
        }

        locationQueue.incrementSteps();
    }

    @Override
    public void addLocation(SlCoordinate3D position, double confidence,
                            double heading, LocationStatus status, PositioningSource source, AppState2 state) {
        if (!active){
            return;
        }

        locationQueue.addLocation(position, confidence, heading, status, source, state);
    }

    @Override
    public void start() {
        // Re-arms the end-session guard so a stop after this start can end the session again; a
        // previous UsageInfoTask, if any, is replaced without being cancelled.
        endThreadStarted = false;
        usageInfoTask = new UsageInfoTask(sessionProvider);
    }


    @Override
    public void stop() {
        // Clearing keepSending lets the sender thread exit once the buffer is empty, and the
        // buffer is cleared right after, so unsent locations are dropped.
        keepSending = false;
        locationQueue.clear();
        if (usageInfoTask != null) {
            // If the task's request is in flight, the task sees this flag after success and calls
            // stop again so the newly opened session is ended.
            usageInfoTask.cancelled = true;
        }
        // Only a session that has been opened is ended, and the guard keeps repeated stop calls
        // from launching more than one end thread.
        if (deviceSessionId != null) {
            if (!endThreadStarted) {
                endThreadStarted = true;
                new EndSessionTask();
            }
        }
        cancelRefresh();
    }

    /**
     * Retries every 10 s with no limit until a matching response is received or it is stopped.
     */
    private class UsageInfoTask implements Runnable {

        private UsageInfo provider;
        /**
         * Volatile because stop writes it from another thread while run polls it.
         */
        private volatile boolean cancelled = false;

        public UsageInfoTask(UsageInfo provider) {
            this.provider = provider;
            new Thread(this, "UsageInfo thread").start();
        }

        @Override
        public void run() {
            while (!cancelled) {
                if (sendUsageInfo(provider)) {
                    if (cancelled) {
                        // stop() came before the session was opened: end it now.
                        stop();
                    }
                    return;
                }
                try {
                    Thread.sleep(10 * 1000);
                } catch (InterruptedException e) {
                    // An interrupt only cuts the pause short; the loop re-checks cancelled and
                    // tries again.
                    continue;
                }
            }
        }
    }

    private class LocationSendTask implements Runnable {

        private LocationBuffer queue;

        public LocationSendTask(LocationBuffer queue) {
            this.queue = queue;
            new Thread(this, "SendLocation Thread").start();
        }

        @Override
        public void run() {
            // After a successful upload the loop continues at once without sleeping; otherwise it
            // waits 10 s, so an empty buffer or a failing upload is retried every 10 s.
            while (keepSending || queue.size() > 0) {
                List<LocationRecord> portion = queue.takeBatch();
                if (portion.size() > 0) {
                    if (sendLocations(portion)) {
                        // Removes as many records as were just sent, and only after success; a
                        // failed upload keeps them for the next batch.
                        queue.discardOldest(portion.size());
                        continue;
                    }
                }
                try {
                    Thread.sleep(10 * 1000);
                } catch (InterruptedException e) {
                    // Just continue
                }
            }
        }
    }

    private class EndSessionTask implements Runnable {

        public EndSessionTask() {
            new Thread(this, "SendEndLocation Thread").start();
        }

        @Override
        public void run() {
            // Retries every 10 s with no limit, including while offline, until the end request
            // succeeds.
            while (true) {
                if (endDeviceSession()) {
                    return;
                }
                try {
                    Thread.sleep(10 * 1000);
                } catch (InterruptedException e) {
                    // Just continue
                }
            }
        }
    }
}
