/*
 * Posts each GELF message over a fresh HTTP connection to a URL that is parsed once, at
 * construction. The writer serialises the message straight into the request body. Only a 2xx
 * status counts as delivered; any other status, and any I/O error, reaches the caller as an
 * IOException.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Sends GELF messages to a Graylog HTTP input: each message is POSTed as one GELF JSON document.
 */
public final class GelfUrlEndpoint implements MessageSender {
    /**
     * Ten seconds, applied separately to connecting and to waiting on reads.
     */
    private static final int TIMEOUT_MS = 10000;

    private final URL url;
    private final GelfWriter writer = new GelfWriter();

    public GelfUrlEndpoint(String url) throws MalformedURLException {
        // A malformed address fails here, not on the first send.
        this.url = new URL(url);
    }

    @Override
    public void send(GelfMessage message) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            // Closing the stream before getResponseCode finishes the request body; the response is
            // read only after that.
            try (OutputStream out = connection.getOutputStream()) {
                writer.write(message, out);
            }
            int status = connection.getResponseCode();
            // For example, 204 passes, while 400 or 500 becomes an IOException.
            if (status < 200 || status >= 300) {
                throw new IOException("Graylog answered HTTP " + status);
            }
        } finally {
            // Runs on success and failure alike, so every send ends with disconnect.
            connection.disconnect();
        }
    }
}
