/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): the interaction manager. It
 * keeps the mode it is set to and holds its listeners. A mode of ALWAYS_ON starts the Java side's
 * Bluetooth work (its start()), ALWAYS_OFF stops it; AUTOMATIC decides nothing here.
 * While ALWAYS_ON, the detections fed make one ongoing interaction per device (its device id, or
 * for a major/minor detection major and minor joined by "_", as BleDeviceAdvertiser names it),
 * begun at the first detection at the current position and lasting to the last; each detection
 * with an RSSI at one metre (for major/minor, minor's low byte, see ShadowBleDeviceAdvertiser)
 * gives a distance by the log-distance model (path-loss exponent 2:
 * 10 ^ ((rssiAtOneMeter - rssi) / 20) m), averaged over the interaction (NaN with none). Each
 * detection tells the listeners the ongoing device ids. An interaction completes when its device
 * goes unheard longer than BeaconDevice's timeout (as of the detection fed) or the mode leaves
 * ALWAYS_ON, and the listeners are told. Days are local days counted back from today, today
 * being read from the clock the SDK's own System.currentTimeMillis() reads under Robolectric.
 */
package multiplatform;

import com.brabevel.BeaconDevice;
import com.brabevel.core.interaction.InteractionManager;
import com.brabevel.core.interaction.InteractionManagerMode;
import com.brabevel.core.interaction.model.Interaction;
import com.brabevel.core.util.CppSharedPtr;
import multiplatform.NativeCores.InteractionCore;
import multiplatform.NativeCores.InteractionData;

import java.time.Instant;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(className = "com.brabevel.core.interaction.impl.InteractionManagerImpl", isInAndroidSdk = false)
public class ShadowInteractionManagerImpl {
    @RealObject
    private Object realManager;

    private int mode = -1;

    private static InteractionCore core(CppSharedPtr nativeRef) {
        return NativeHeap.get(nativeRef);
    }

    @Implementation
    protected void setMode0(CppSharedPtr nativeRef, int mode) {
        this.mode = mode;
        if (mode == InteractionManagerMode.ALWAYS_ON) {
            ReflectionHelpers.callInstanceMethod(realManager, "start");
        } else if (mode == InteractionManagerMode.ALWAYS_OFF) {
            ReflectionHelpers.callInstanceMethod(realManager, "stop");
        }
        if (mode != InteractionManagerMode.ALWAYS_ON) {
            complete(core(nativeRef), interaction -> true);
        }
    }

    @Implementation
    protected int getMode0(CppSharedPtr nativeRef) {
        return mode;
    }

    @Implementation
    protected boolean isOnline0(CppSharedPtr nativeRef) {
        return core(nativeRef).network.hasInternet;
    }

    @Implementation
    protected void feedInteractionDataWithRssiAtOneMeterValue0(CppSharedPtr nativeRef, String uuid, String deviceId,
            int rssiAtOneMeter, int rssi, long timestamp) {
        // BeaconDevice's rssiAtOneMeter is Integer.MIN_VALUE until one is read.
        feed(core(nativeRef), deviceId, rssiAtOneMeter == Integer.MIN_VALUE ? Double.NaN : distance(rssiAtOneMeter, rssi), timestamp);
    }

    /** Metres by the log-distance model, path-loss exponent 2. */
    private static double distance(int rssiAtOneMeter, int rssi) {
        return Math.pow(10, (rssiAtOneMeter - rssi) / 20.0);
    }

    @Implementation
    protected void feedInteractionDataWithMajorMinor0(CppSharedPtr nativeRef, String uuid, short major, short minor,
            int rssi, long timestamp) {
        // Minor's low byte is the measured power ShadowBleDeviceAdvertiser packed there.
        feed(core(nativeRef), major + "_" + minor, distance((byte) minor, rssi), timestamp);
    }

    private void feed(InteractionCore core, String deviceId, double distance, long timestamp) {
        if (mode != InteractionManagerMode.ALWAYS_ON) {
            return;
        }
        long timeout = ReflectionHelpers.getStaticField(BeaconDevice.class, "timeoutMillis");
        complete(core, interaction -> timestamp - interaction.lastTimestamp > timeout);
        List<String> deviceIds;
        synchronized (core) {
            InteractionData interaction = core.ongoing.computeIfAbsent(deviceId,
                    id -> new InteractionData(id, timestamp, core.positions.current));
            interaction.lastTimestamp = timestamp;
            if (!Double.isNaN(distance)) {
                interaction.distanceSum += distance;
                interaction.distanceCount++;
            }
            deviceIds = new ArrayList<>(core.ongoing.keySet());
        }
        core.listeners.notifyEach(listener -> ((InteractionManager.Listener) listener)
                .onInteractionManagerUpdatedOngoingInteractions(deviceIds));
    }

    /** The ongoing interactions that match complete, and the listeners hear of it if any did. */
    private static void complete(InteractionCore core, Predicate<InteractionData> ends) {
        boolean completed = false;
        synchronized (core) {
            for (InteractionData interaction : new ArrayList<>(core.ongoing.values())) {
                if (ends.test(interaction)) {
                    core.ongoing.remove(interaction.deviceId);
                    core.completed.add(interaction);
                    completed = true;
                }
            }
        }
        if (completed) {
            core.listeners.notifyEach(listener -> ((InteractionManager.Listener) listener)
                    .onInteractionManagerUpdatedCompletedInteractions());
        }
    }

    /** The local day n days before today that the timestamp falls on. */
    private static int daysBefore(long timestamp) {
        ZoneId zone = ZoneId.systemDefault();
        return (int) ChronoUnit.DAYS.between(Instant.ofEpochMilli(timestamp).atZone(zone).toLocalDate(),
                Instant.ofEpochMilli(ShadowSystem.currentTimeMillis()).atZone(zone).toLocalDate());
    }

    /** The completed interactions that began in that interval. */
    private static Stream<InteractionData> completed(CppSharedPtr nativeRef, long timestampStart, long timestampEnd) {
        return core(nativeRef).completed.stream()
                .filter(interaction -> interaction.timestamp >= timestampStart && interaction.timestamp <= timestampEnd);
    }

    private static Interaction interaction(InteractionData data) {
        return ReflectionHelpers.callConstructor(Interaction.class, ClassParameter.from(CppSharedPtr.class, NativeHeap.put(data)));
    }

    @Implementation
    protected List<Interaction> getInteractions0(CppSharedPtr nativeRef, long timestampStart, long timestampEnd) {
        return completed(nativeRef, timestampStart, timestampEnd).map(ShadowInteractionManagerImpl::interaction)
                .collect(Collectors.toList());
    }

    @Implementation
    protected List<Interaction> getInteractionsNthDayBefore0(CppSharedPtr nativeRef, int daysBefore) {
        return completed(nativeRef, Long.MIN_VALUE, Long.MAX_VALUE).filter(data -> daysBefore(data.timestamp) == daysBefore)
                .map(ShadowInteractionManagerImpl::interaction).collect(Collectors.toList());
    }

    @Implementation
    protected Map<Integer, List<Interaction>> getInteractionsGroupedByDay0(CppSharedPtr nativeRef, long timestampStart,
            long timestampEnd) {
        return completed(nativeRef, timestampStart, timestampEnd).collect(Collectors.groupingBy(data -> daysBefore(data.timestamp),
                TreeMap::new, Collectors.mapping(ShadowInteractionManagerImpl::interaction, Collectors.toList())));
    }

    @Implementation
    protected List<String> getInteractingDevices0(CppSharedPtr nativeRef) {
        InteractionCore core = core(nativeRef);
        synchronized (core) {
            return new ArrayList<>(core.ongoing.keySet());
        }
    }

    @Implementation
    protected CppSharedPtr addListener0(CppSharedPtr nativeRef, InteractionManager.Listener listener) {
        return core(nativeRef).listeners.add(listener);
    }

    @Implementation
    protected void removeListener0(CppSharedPtr nativeRef, CppSharedPtr listenerWrapper) {
        core(nativeRef).listeners.remove(listenerWrapper);
    }
}
