/*
 * STAND-IN for the positioning SDK's backends (com.sellaren.ips; the services are not part of this
 * project): one small HTTP server on localhost with the endpoints the SDK calls - map data (map-key
 * pointer info and the map files), device sessions, location upload, beacon observations, zones and
 * zone events, and the GELF input its logs go to. It serves the maps and zones a test gives it (plain
 * JSON; a map file is gzipped as it is sent, the form of an .sln file), answers 401 to an unknown
 * Sdk-Access-Token and 404 to an unknown building, map key, session or zone, and keeps what is posted
 * for the test to look at. pointSdkHere and pointLogsHere point the SDK's fixed addresses at it.
 */
package host.server;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sellaren.ips.internal.obfuscated.AppStateMonitor;
import com.sellaren.ips.internal.obfuscated.AsyncMessageQueue;
import com.sellaren.ips.internal.obfuscated.ExponentialBackoffRetrier;
import com.sellaren.ips.internal.obfuscated.GelfUrlEndpoint;
import com.sellaren.ips.internal.obfuscated.ServerUrls;
import com.sellaren.ips.internal.obfuscated.ThreadPools;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

public final class SellarenServer implements AutoCloseable {
    /** A device session: its building, the usage info it was started with, refreshes, and whether it ended. */
    public static final class Session {
        public final String mapId;
        public final JsonNode usageInfo;
        public volatile int refreshes;
        public volatile boolean ended;

        Session(String mapId, JsonNode usageInfo) {
            this.mapId = mapId;
            this.usageInfo = usageInfo;
        }
    }

    private static final Pattern POINTER = Pattern.compile("/api/v4/map-keys/([^/]+)/map-key-pointer-info");
    private static final Pattern MAP_FILE = Pattern.compile("/maps/([^/]+)/([^/]+)\\.sln");
    private static final Pattern BUILDING = Pattern.compile("(/api/v[123]|/v2/api)/buildings/([^/]+)/(.+)");
    private static final Pattern SESSION = Pattern.compile("/api/v3 device-session/(start|refresh|end)");
    private static final Pattern ZONE_EVENTS = Pattern.compile("/api/v1 zones/([^/]+)/events");

    public final Map<String, Session> sessions = new ConcurrentHashMap<>();
    public final List<JsonNode> locations = new CopyOnWriteArrayList<>();
    public final List<JsonNode> beaconObservations = new CopyOnWriteArrayList<>();
    public final List<JsonNode> zoneEvents = new CopyOnWriteArrayList<>();
    public final List<JsonNode> logMessages = new CopyOnWriteArrayList<>();
    /** What a device-session start answers: whether locations are to be sent, and how often (ms). */
    public volatile boolean logLocation = true;
    public volatile int locUpdateInterval = 1000;

    private final ObjectMapper json = new ObjectMapper();
    private final Set<String> apiKeys;
    private final Map<String, byte[]> maps = new ConcurrentHashMap<>();
    private final Map<String, JsonNode> zones = new ConcurrentHashMap<>();
    private final HttpServer server;

    /**
     * Serves on the port (0: any free one) for the given API keys: over https with the PKCS12 key
     * store {@code keyStore} (password changeit), else over http.
     */
    public SellarenServer(int port, String keyStore, String... apiKeys) throws Exception {
        this.apiKeys = Set.of(apiKeys);
        server = DashboardServer.bind(port, keyStore);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL, e.g. https://localhost:port. */
    public String base() {
        return (server instanceof HttpsServer ? "https" : "http") + "://localhost:" + server.getAddress().getPort();
    }

    /** Publishes a building map (JSON, as read by BuildingMap) under the map key; its mapInfo names the building and version. */
    public void putMap(String mapKey, byte[] mapJson) {
        maps.put(mapKey, mapJson);
    }

    /** Sets the zones of a building from a JSON object with a "zones" array. */
    public void putZones(String mapId, byte[] zonesJson) throws IOException {
        zones.put(mapId, json.readTree(zonesJson).get("zones"));
    }

    /** Points the SDK's service addresses (ServerUrls: map data, sessions, zones, locations, beacon observations) here. */
    public void pointSdkHere() throws ReflectiveOperationException {
        for (String name : new String[] {"mdsUrl", "sldbUrl", "szsUrl", "uasUrl", "bssUrl"}) {
            Field field = ServerUrls.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, base());
        }
    }

    /**
     * Hands the SDK's log queue, which ThreadPools.initialize makes for a fixed GELF address, to one
     * that sends here; to be called after the SDK is built.
     */
    public void pointLogsHere() throws Exception {
        Field worker = ThreadPools.class.getDeclaredField("worker");
        Field monitor = ThreadPools.class.getDeclaredField("networkMonitor");
        worker.setAccessible(true);
        monitor.setAccessible(true);
        AsyncMessageQueue old = (AsyncMessageQueue) worker.get(null);
        if (old != null) {
            old.stop();
        }
        worker.set(null, new AsyncMessageQueue(new GelfUrlEndpoint(base() + "/gelf"),
                (AppStateMonitor) monitor.get(null), new ExponentialBackoffRetrier()));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            try {
                serve(exchange);
            } catch (JsonProcessingException e) {
                reply(exchange, 400, null);
            }
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean post = "POST".equals(exchange.getRequestMethod());
        byte[] body = exchange.getRequestBody().readAllBytes();
        Matcher m;
        if (path.equals("/gelf") && post) {
            logMessages.add(json.readTree(body));
            reply(exchange, 202, null);
        } else if ((m = MAP_FILE.matcher(path)).matches()) {
            byte[] map = maps.get(m.group(1));
            if (map == null || !m.group(2).equals(mapInfo(map).path("mapVersionId").asText())) {
                reply(exchange, 404, null);
                return;
            }
            ByteArrayOutputStream gzipped = new ByteArrayOutputStream();
            try (GZIPOutputStream out = new GZIPOutputStream(gzipped)) {
                out.write(map);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, gzipped.size());
            exchange.getResponseBody().write(gzipped.toByteArray());
        } else if (!apiKeys.contains(String.valueOf(exchange.getRequestHeaders().getFirst("Sdk-Access-Token")))) {
            reply(exchange, 401, null);
        } else if ((m = POINTER.matcher(path)).matches()) {
            byte[] map = maps.get(m.group(1));
            if (map == null) {
                reply(exchange, 404, null);
                return;
            }
            String version = mapInfo(map).path("mapVersionId").asText();
            ObjectNode info = json.createObjectNode().put("mapKey", m.group(1)).put("mapKeyType", "POSITIONING")
                    .put("slnrUrl", base() + "/maps/" + m.group(1) + "/" + version + ".sln").put("slnrVersionId", version);
            reply(exchange, 200, info);
        } else if ((m = BUILDING.matcher(path)).matches() && knownBuilding(m.group(2))) {
            building(exchange, m.group(2), m.group(1) + " " + m.group(3), post, body);
        } else {
            reply(exchange, 404, null);
        }
    }

    /** An endpoint of a building: {@code route} is the path's prefix, a space and the rest after the building. */
    private void building(HttpExchange exchange, String mapId, String route, boolean post, byte[] body) throws IOException {
        Matcher m;
        String query = exchange.getRequestURI().getQuery();
        Session session = query != null && query.startsWith("deviceSessionId=") ? sessions.get(query.substring(16)) : null;
        if (post && (m = SESSION.matcher(route)).matches()) {
            if (m.group(1).equals("start")) {
                JsonNode usageInfo = json.readTree(body);
                String id = UUID.randomUUID().toString();
                sessions.put(id, new Session(mapId, usageInfo));
                // The send time is echoed so that the device can match the answer to its request.
                reply(exchange, 200, json.createObjectNode().put("deviceSessionId", id).put("logLocation", logLocation)
                        .put("logWifi", false).put("locUpdateInterval", locUpdateInterval).put("wifiUpdateInterval", 0)
                        .put("checksum", usageInfo.path("sentDeviceTime").asLong()));
            } else if (session == null || !session.mapId.equals(mapId) || session.ended) {
                reply(exchange, 404, null);
            } else {
                if (m.group(1).equals("end")) {
                    session.ended = true;
                } else {
                    session.refreshes++;
                }
                reply(exchange, 200, null);
            }
        } else if (post && route.equals("/v2/api device-data/location")) {
            JsonNode batch = json.readTree(body);
            Session owner = sessions.get(batch.path("deviceSessionId").asText());
            if (owner == null || !owner.mapId.equals(mapId)) {
                reply(exchange, 404, null);
                return;
            }
            locations.add(batch);
            reply(exchange, 200, null);
        } else if (post && route.equals("/api/v2 beacon-observations")) {
            beaconObservations.add(json.readTree(body));
            reply(exchange, 200, null);
        } else if (!post && route.equals("/api/v1 zones")) {
            reply(exchange, 200, json.createObjectNode().set("zones", zones.getOrDefault(mapId, json.createArrayNode())));
        } else if (post && (m = ZONE_EVENTS.matcher(route)).matches() && zone(mapId, m.group(1))) {
            zoneEvents.add(json.readTree(body));
            reply(exchange, 200, null);
        } else {
            reply(exchange, 404, null);
        }
    }

    private JsonNode mapInfo(byte[] map) throws IOException {
        return json.readTree(map).path("mapInfo");
    }

    /** A building is known when a published map is of it. */
    private boolean knownBuilding(String mapId) throws IOException {
        for (byte[] map : maps.values()) {
            if (mapId.equals(mapInfo(map).path("mapId").asText())) {
                return true;
            }
        }
        return false;
    }

    private boolean zone(String mapId, String zoneId) {
        for (JsonNode zone : zones.getOrDefault(mapId, json.createArrayNode())) {
            if (zoneId.equals(zone.path("sellarenId").asText())) {
                return true;
            }
        }
        return false;
    }

    private void reply(HttpExchange exchange, int status, JsonNode body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : json.writeValueAsBytes(body);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
