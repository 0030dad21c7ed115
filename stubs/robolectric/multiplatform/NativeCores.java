/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): the plain objects the native
 * core keeps for the Java side.
 */
package multiplatform;

import com.brabevel.core.locationsharing.models.LocationSharingPeerType;
import com.brabevel.core.management.UserSession;
import com.brabevel.core.management.models.PointrParams;
import com.brabevel.core.pathfinding.model.PathDirectionType;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Stream;

public final class NativeCores {
    private NativeCores() {
    }

    /** The object createCppPointrObject0 makes: the parameters and one object per manager. */
    public static final class PointrCore {
        public final PointrParams params;
        public final ContentCore content = new ContentCore();
        private final Map<String, Object> managers = new ConcurrentHashMap<>();
        public volatile String networkProxy;

        PointrCore(PointrParams params) {
            this.params = params;
        }

        @SuppressWarnings("unchecked")
        <T> T manager(String name, Supplier<T> create) {
            return (T) managers.computeIfAbsent(name, key -> create.get());
        }
    }

    /** A manager that holds its listeners and reads the content loaded behind the licence. */
    public static final class ListenerCore {
        public final NativeListeners<Object> listeners = new NativeListeners<>();
        public final ContentCore content;

        ListenerCore(ContentCore content) {
            this.content = content;
        }
    }

    /**
     * The venue content the core holds. The core loads it only behind its licence check, which
     * this stand-in always refuses, so it holds only what a test's own call hands it
     * (ShadowPointr.loadContent).
     */
    public static final class ContentCore {
        public final List<VenueData> venues = new CopyOnWriteArrayList<>();

        /** The venue of that internal identifier, or null when none was handed over. */
        public VenueData venue(int id) {
            return venues.stream().filter(venue -> venue.id == id).findFirst().orElse(null);
        }

        /** The facilities of all venues. */
        public Stream<FacilityData> facilities() {
            return venues.stream().flatMap(venue -> venue.facilities.stream());
        }
    }

    public static final class VenueData {
        public int id;
        public String externalId;
        public String title;
        public final List<FacilityData> facilities = new CopyOnWriteArrayList<>();
        public final List<PoiData> pois = new CopyOnWriteArrayList<>();
        public final List<PoiData> triggerPois = new CopyOnWriteArrayList<>();
        public final List<GeofenceData> geofences = new CopyOnWriteArrayList<>();
        public final List<MappedBeaconData> beacons = new CopyOnWriteArrayList<>();
    }

    public static final class FacilityData {
        public int id;
        public String externalId;
        public String title;
        public VenueData venue;
        public final List<LevelData> levels = new CopyOnWriteArrayList<>();
    }

    /** A level and its map: one image (PNG or JPEG bytes) of width x height pixels. */
    public static final class LevelData {
        public int index;
        public String title;
        public FacilityData facility;
        public byte[] mapImage;
        public int width;
        public int height;
    }

    /** A POI is a location (its venue, facility and level set) with its own fields. */
    public static final class PoiData extends LocationData {
        public String id;
        public String name;
        public String description;
        public String type;
        public final List<String> keywords = new CopyOnWriteArrayList<>();
        public final List<LocationData> region = new CopyOnWriteArrayList<>();
    }

    /** A POI group: the POIs of one name (a container is a plain list of POIs). */
    public static final class PoiGroupData {
        public final List<PoiData> pois;

        PoiGroupData(List<PoiData> pois) {
            this.pois = pois;
        }
    }

    /** A geofence: the circle around its centre. */
    public static final class GeofenceData {
        public int id;
        public String name;
        public double latitude;
        public double longitude;
        public double radius;
    }

    /** A location, as CalculatedLocation hands it over; plain locations use the first fields. */
    public static class LocationData {
        public float x;
        public float y;
        public double latitude;
        public double longitude;
        public Object venue;
        public Object facility;
        public Object level;
        public int type;
        public int state;
        public float accuracy;
        public float orientation;
        public float orientationAccuracy;
        public int orientationAccuracyClass;
        public long timestamp;
    }

    /** A configuration: its sections by name, each a map of keys to values. */
    public static final class ConfigurationData {
        private final Map<String, Map<String, Object>> sections = new ConcurrentHashMap<>();

        Map<String, Object> section(String name) {
            return sections.computeIfAbsent(name, key -> new ConcurrentHashMap<>());
        }

        void copyInto(ConfigurationData target) {
            for (Map.Entry<String, Map<String, Object>> entry : sections.entrySet()) {
                target.section(entry.getKey()).putAll(entry.getValue());
            }
        }
    }

    public static final class ConfigurationCore {
        public final ConfigurationData global = new ConfigurationData();
        public final NativeListeners<Object> listeners = new NativeListeners<>();
    }

    public static final class AppStateCore {
        public final NativeListeners<Object> listeners = new NativeListeners<>();
        public volatile int appState;
        public volatile float batteryLevel;
        public volatile int chargingStatus;
    }

    public static final class FeatureCore {
        public final NativeListeners<Object> listeners = new NativeListeners<>();
        public final Map<Integer, Integer> states = new ConcurrentHashMap<>();
    }

    public static final class KeyValueCore {
        public final Map<String, String> values = new ConcurrentHashMap<>();
    }

    public static final class PositionCore {
        public final NativeListeners<Object> listeners = new NativeListeners<>();
        public volatile LocationData current;
        public volatile LocationData lastValid;
        public volatile boolean located;
        /** Other cores' calls that hear of each location taken, after the listeners. */
        public final List<Consumer<LocationData>> hooks = new CopyOnWriteArrayList<>();
    }

    /**
     * The location data supplier's side: GPS fixes it is fed go to the positions as they are, the
     * geofence events it is told to the geofence manager (whose content holds the mapped beacons).
     */
    public static final class LocationDataCore {
        public final PositionCore positions;
        public final GeofenceCore geofences;
        public volatile Object supplier;

        LocationDataCore(PositionCore positions, GeofenceCore geofences) {
            this.positions = positions;
            this.geofences = geofences;
        }
    }

    public static final class PathManagerCore {
        public final PositionCore positions;
        public volatile int mode;

        PathManagerCore(PositionCore positions) {
            this.positions = positions;
        }
    }

    /** A path: its nodes in order, the straight line from the first to the last. */
    public static final class PathData {
        public final List<LocationData> nodes;
        public final float walkingDistance;

        PathData(List<LocationData> nodes, float walkingDistance) {
            this.nodes = nodes;
            this.walkingDistance = walkingDistance;
        }
    }

    public static final class NodeData {
        public final LocationData location;
        public final String identifier;

        NodeData(LocationData location, String identifier) {
            this.location = location;
            this.identifier = identifier;
        }
    }

    public static final class PathSessionCore {
        public final NativeListeners<Object> listeners = new NativeListeners<>();
        public final LocationData source;
        public final LocationData destination;
        public final PathData path;
        public volatile int state;
        public volatile String failureMessage;

        PathSessionCore(LocationData source, LocationData destination, PathData path) {
            this.source = source;
            this.destination = destination;
            this.path = path;
        }
    }

    /**
     * Location sharing: the external user id, the user's sharing sessions and the subscriptions
     * made, each with the filter id the stand-in issues for it; positions come from the position
     * manager's current one.
     */
    public static final class LocationSharingCore {
        public final NativeListeners<Object> listeners = new NativeListeners<>();
        public final PositionCore positions;
        public final List<SharingSession> sessions = new CopyOnWriteArrayList<>();
        public final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
        public final AtomicLong nextFilterId = new AtomicLong(1);
        public volatile String externalUserId;

        LocationSharingCore(PositionCore positions) {
            this.positions = positions;
        }

        public static final class SharingSession {
            public final String id;
            public final long expiryTimestamp;
            public final String externalUserId;

            SharingSession(String id, long expiryTimestamp, String externalUserId) {
                this.id = id;
                this.expiryTimestamp = expiryTimestamp;
                this.externalUserId = externalUserId;
            }
        }

        public static final class Subscription {
            public final String issuedFilterId;
            public final String externalFilterId;
            public final String username;
            public final LocationSharingPeerType peerType;

            Subscription(String issuedFilterId, String externalFilterId, String username,
                    LocationSharingPeerType peerType) {
                this.issuedFilterId = issuedFilterId;
                this.externalFilterId = externalFilterId;
                this.username = username;
                this.peerType = peerType;
            }
        }
    }

    /**
     * The geofence manager: its listeners, the content, the positions it follows and the facility,
     * geofences and trigger POIs the current position is inside.
     */
    public static final class GeofenceCore {
        public final NativeListeners<Object> listeners = new NativeListeners<>();
        public final ContentCore content;
        public final PositionCore positions;
        public final Set<Object> inside = ConcurrentHashMap.newKeySet();

        GeofenceCore(ContentCore content, PositionCore positions) {
            this.content = content;
            this.positions = positions;
        }
    }

    /** A geofence entered (type 0) or left (type 1). */
    public static final class GeofenceEventData {
        public final GeofenceData geofence;
        public final int type;

        GeofenceEventData(GeofenceData geofence, int type) {
            this.geofence = geofence;
            this.type = type;
        }
    }

    /**
     * The data manager: its listeners, the content it reports, its loads (each on its own thread,
     * as the core loads) and the venues whose loads reported them ready.
     */
    public static final class DataCore {
        public final NativeListeners<Object> listeners = new NativeListeners<>();
        public final ContentCore content;
        public final List<Thread> loads = new CopyOnWriteArrayList<>();
        public final Set<Integer> readyVenues = ConcurrentHashMap.newKeySet();
        /** The levels (facility internal identifier, level index) whose maps a running load has yet to deliver. */
        public final List<List<Integer>> loadingMaps = new CopyOnWriteArrayList<>();

        DataCore(ContentCore content) {
            this.content = content;
        }
    }

    /** A direction along a path: what it says, how far it lies from the one before and how long that takes. */
    public static final class PathDirectionData {
        public final PathDirectionType type;
        public final String message;
        public final float distance;
        public final float duration;

        PathDirectionData(PathDirectionType type, String message, float distance, float duration) {
            this.type = type;
            this.message = message;
            this.distance = distance;
            this.duration = duration;
        }
    }

    /** The user manager: its listeners, the session a test's own call handed it and the preferred language. */
    public static final class UserCore {
        public final NativeListeners<Object> listeners = new NativeListeners<>();
        public volatile UserSession session;
        public volatile String language;
    }

    /** The network coordinator: whether the connectivity last reported has internet. */
    public static final class NetworkCore {
        public volatile boolean hasInternet;
    }

    /**
     * The interaction manager: its listeners, the positions and network it reads, the ongoing
     * interactions by device id (in the order they began) and the completed ones.
     */
    public static final class InteractionCore {
        public final NativeListeners<Object> listeners = new NativeListeners<>();
        public final PositionCore positions;
        public final NetworkCore network;
        public final Map<String, InteractionData> ongoing = new LinkedHashMap<>();
        public final List<InteractionData> completed = new CopyOnWriteArrayList<>();

        InteractionCore(PositionCore positions, NetworkCore network) {
            this.positions = positions;
            this.network = network;
        }
    }

    /** An interaction: its device, when it began and was last heard, its distance estimates (m) and where it began. */
    public static final class InteractionData {
        public final String deviceId;
        public final long timestamp;
        public final LocationData location;
        public long lastTimestamp;
        public double distanceSum;
        public int distanceCount;

        InteractionData(String deviceId, long timestamp, LocationData location) {
            this.deviceId = deviceId;
            this.timestamp = timestamp;
            this.location = location;
        }
    }

    /** A beacon mapped on a level: its place (a location) and its own fields. */
    public static final class MappedBeaconData extends LocationData {
        public String uuid;
        public int major;
        public int minor;
        public String title;
        public boolean enabled;
    }
}
