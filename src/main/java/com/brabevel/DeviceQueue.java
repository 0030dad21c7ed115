/*
 * Holds beacons and hands out the most promising one. enqueue admits only unidentified devices
 * that are not already present, removeStale drops those not seen for a minute, and pollBest picks
 * and removes a device by writes, recent detections, connect attempts and recency. Every method
 * synchronizes on the queue object, and the counting calls in pollBest also prune each device's
 * logs.
 */
package com.brabevel;

import com.brabevel.core.nativecore.wrappers.Plog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DeviceQueue {
    private float threshold = 300f;

    private LinkedList<BeaconDevice> queue;

    public DeviceQueue() {
        queue = new LinkedList<BeaconDevice>();
    }

    public synchronized boolean enqueue(BeaconDevice device) {
        if (device.isIdentified()) {
            Plog.i("Won't enqueue device - it's already identified");
            return false;
        }

        // Membership uses BeaconDevice.equals, so a device with the same id or MAC counts as
        // already queued.
        if (queue.contains(device)) {
            Plog.v("Wont enqueue device - it's already in the queue");
            return false;
        }

        boolean added = queue.add(device);

        Plog.v("Q has (" + queue.size() + ") devices");

        // log queue contents in priority order for debugging purposes
        BeaconDevice nextBest;
        ArrayList<BeaconDevice> temp = new ArrayList<BeaconDevice>(queue.size());
        // Drains the queue through pollBest to log it in priority order, then refills it in that
        // order. After each enqueue the list is therefore sorted by the ranking pollBest gives at
        // that moment.
        do {
            nextBest = pollBest();

            if (nextBest != null) {
                Plog.d(nextBest + "");
                temp.add(nextBest);
            }
        } while (nextBest != null);

        for (BeaconDevice d : temp) {
            queue.add(d);
        }

        return added;
    }

    public synchronized int size() {
        return queue.size();
    }

    public synchronized void removeStale() {
        List<BeaconDevice> toRemove = new ArrayList<BeaconDevice>();
        long now = System.currentTimeMillis();
        for (BeaconDevice d : queue) {
            // A device with lastSeenMillis -1 is always removed. Removal runs in a second loop so
            // the first loop does not modify the list it iterates.
            if (now - d.getLastSeenMillis() > 1 * 60 * 1000) {
                // drop devices not seen within the last minute
                toRemove.add(d);
                Plog.v("Device to remove (" + d + ")");
            }
        }

        for (BeaconDevice d : toRemove) {
            queue.remove(d);
        }
    }

    /**
     * Returns null on an empty queue. On a tie, the earlier device in queue order is kept.
     */
    public synchronized BeaconDevice pollBest() {
        if (queue.isEmpty()) {
            return null;
        }

        BeaconDevice best = null;
        int maxDetections = -1;
        int minAttempts = -1;
        long newestTime = -1;
        for (BeaconDevice d : queue) {
            int numDetections = d.countRecentDetections();
            int numAttempts = d.countConnectAttempts();
            long seen = d.getLastSeenMillis();

            // The first device seeds the comparison. If it already has writes, it is chosen
            // without looking further.
            if (best == null) {
                maxDetections = numDetections;
                minAttempts = numAttempts;
                newestTime = seen;
                best = d;
                if (d.countWrites() > 0) {
                    break;
                }
                continue;
            }

            // if any device has writes, return that immediately
            if (d.countWrites() > 0) {
                best = d;
                break;
            }

            // at 50 or more recent detections, fewer connect attempts and then recency decide;
            // below that, fewer connect attempts and then more detections decide
            if (numDetections >= 50) {
                // Example: best has 60 detections and 2 attempts, d has 70 and 1 attempt, so d
                // wins on attempts. With equal attempts, the device seen more recently wins.
                if (maxDetections >= 50) {
                    // both over threshold
                    if (numAttempts < minAttempts || (numAttempts == minAttempts && seen > newestTime)) {
                        maxDetections = numDetections;
                        minAttempts = numAttempts;
                        newestTime = seen;
                        best = d;
                    }
                } else {
                    // only d over threshold
                    maxDetections = numDetections;
                    minAttempts = numAttempts;
                    newestTime = seen;
                    best = d;
                }
            } else {
                // Example: best has 55 detections and 4 attempts, d has 10 and 0. Best stays,
                // because reaching 50 outranks fewer attempts.
                if (maxDetections >= 50) {
                    // only best over threshold
                } else {
                    // both below threshold
                    if (
                            (numAttempts < minAttempts) ||
                                    (numAttempts == minAttempts && numDetections > maxDetections)
                            ) {
                        maxDetections = numDetections;
                        minAttempts = numAttempts;
                        newestTime = seen;
                        best = d;
                    }
                }
            }
        }

        queue.remove(best);
        return best;
    }

    public synchronized Boolean contains(BeaconDevice device) {
        return queue.contains(device);
    }
}
