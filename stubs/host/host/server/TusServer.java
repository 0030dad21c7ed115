/*
 * STAND-IN for the upload endpoint (a tus 1.0.0 server, not part of this project): a small HTTP
 * server on localhost with the core protocol the uploader uses: create (POST), offset (HEAD) and
 * append (PATCH, or POST with X-HTTP-Method-Override: PATCH). Uploads are kept in memory.
 */
package host.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class TusServer implements AutoCloseable {
    /** One upload: its declared length, its metadata header and the bytes received so far. */
    public static final class Upload {
        public final long length;
        public final String metadata;
        public final ByteArrayOutputStream data = new ByteArrayOutputStream();

        Upload(long length, String metadata) {
            this.length = length;
            this.metadata = metadata;
        }
    }

    public final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();
    private final HttpServer server;

    public TusServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/files/", this::handle);
        server.start();
    }

    /** The creation URL, e.g. http://localhost:port/files/. */
    public String endpoint() {
        return "http://localhost:" + server.getAddress().getPort() + "/files/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().set("Tus-Resumable", "1.0.0");
        // The client's Tus-Resumable header is never read here, while a tus 1.0.0 server answers
        // 412 to a protocol version it does not support.
        String method = exchange.getRequestMethod();
        String override = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
        if (override != null) {
            method = override;
        }
        String path = exchange.getRequestURI().getPath();
        String id = path.substring("/files/".length());
        Upload upload = uploads.get(id);
        try (InputStream body = exchange.getRequestBody()) {
            if ("POST".equals(method) && id.isEmpty()) {
                String length = exchange.getRequestHeaders().getFirst("Upload-Length");
                if (length == null) {
                    reply(exchange, 400);
                    return;
                }
                String newId = String.valueOf(ids.incrementAndGet());
                uploads.put(newId, new Upload(Long.parseLong(length), exchange.getRequestHeaders().getFirst("Upload-Metadata")));
                exchange.getResponseHeaders().set("Location", endpoint() + newId);
                reply(exchange, 201);
            } else if (upload == null) {
                // An OPTIONS request, which a tus server answers with its Tus-Version and
                // extensions, gets 404 here on the creation URL and 405 on an upload URL.
                reply(exchange, 404);
            } else if ("HEAD".equals(method)) {
                offsets(exchange, upload);
                reply(exchange, 200);
            } else if ("PATCH".equals(method)) {
                synchronized (upload) {
                    // The Content-Type of a PATCH is not checked in this stub, while a tus 1.0.0
                    // server answers 415 to any other than application/offset+octet-stream.
                    long offset = Long.parseLong(exchange.getRequestHeaders().getFirst("Upload-Offset"));
                    if (offset != upload.data.size()) {
                        reply(exchange, 409);
                        return;
                    }
                    byte[] chunk = body.readAllBytes();
                    if (upload.data.size() + chunk.length > upload.length) {
                        reply(exchange, 413);
                        return;
                    }
                    upload.data.write(chunk);
                    offsets(exchange, upload);
                }
                reply(exchange, 204);
            } else {
                reply(exchange, 405);
            }
        }
    }

    private static void offsets(HttpExchange exchange, Upload upload) {
        exchange.getResponseHeaders().set("Upload-Offset", String.valueOf(upload.data.size()));
        exchange.getResponseHeaders().set("Upload-Length", String.valueOf(upload.length));
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
    }

    private static void reply(HttpExchange exchange, int status) throws IOException {
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
