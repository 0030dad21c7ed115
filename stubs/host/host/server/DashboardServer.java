/*
 * STAND-IN for the dashboard web app's server (not part of this project): a small HTTP server on
 * localhost that serves the dashboard page and its bridge script. The page loads bridge.js; the
 * script reports MODULE_LOADED through the app's JJSINavigator, the way the dashboard does.
 */
package host.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class DashboardServer implements AutoCloseable {
    public static final String PAGE = "<!DOCTYPE html>\n<html><head><title>Dashboard</title>"
            + "<script src=\"bridge.js\"></script></head>\n<body><h1>Dashboard</h1></body></html>\n";
    public static final String BRIDGE = "window.JJSINavigator.setTitle('Dashboard');\n"
            + "window.JJSINavigator.notifyPageEvent('MODULE_LOADED', 'dashboard');\n";

    private final HttpServer server;

    /**
     * Serves {@code path} (a folder, e.g. /dashboard/) and {@code path}bridge.js on the port: over
     * https with the PKCS12 key store {@code keyStore} (password changeit), else over http.
     */
    public DashboardServer(int port, String path, String keyStore) throws Exception {
        server = bind(port, keyStore);
        server.createContext(path, exchange -> {
            String requested = exchange.getRequestURI().getPath();
            if (requested.endsWith("/bridge.js")) {
                send(exchange, 200, "application/javascript", BRIDGE);
            } else if (requested.equals(path) || requested.startsWith(path)) {
                send(exchange, 200, "text/html", PAGE);
            }
        });
        server.createContext("/", exchange -> send(exchange, 404, "text/plain", "Not found\n"));
        server.start();
    }

    /** A server on localhost's port: https with the PKCS12 key store (password changeit), else http. */
    static HttpServer bind(int port, String keyStore) throws Exception {
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        if (keyStore == null) {
            return HttpServer.create(address, 0);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStore)) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(managers.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(address, 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        return https;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
