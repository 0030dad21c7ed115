/*
 * Serializes a GelfMessage as one JSON object on an OutputStream. The fixed GELF fields are
 * written first, then every additional string and number as an underscore-prefixed field. A single
 * JsonFactory is kept per writer, and each write call opens, fills and closes its own generator.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

/**
 * The {@code GelfWriter} class is capable of serializing {@link GelfMessage} objects into gelf compliant JSON strings.</br>
 * The JSON will look like this:
 * <p/>
 * <pre>
 * {
 *     "version": "1.1",
 *     "host": "host.example",
 *     "timestamp": 1385053862.3072,
 *     "short_message": "A short message",
 *     "full_message": "A backtrace here",
 *     "_user_id": 9001,
 *     "_some_info": "foo",
 *     "_some_env_var": "bar"
 * }
 * </pre>
 */
public class GelfWriter {

    private final JsonFactory generatorFactory;

    public GelfWriter() {
        this.generatorFactory = new JsonFactory();
    }

    /**
     * Serializes the {@link GelfMessage} object to its String representation
     *
     * @param message the object to parse
     * @param os      output stream to write the JSON to
     * @throws IOException if the output stream can not be written
     */
    public void write(GelfMessage message, OutputStream os) throws IOException {

        // A fresh generator per call means writes share no state, as long as each call uses its
        // own stream.
        JsonWriter2 writer = generatorFactory.createGenerator(os);
        writer.writeStartObject();

        writer.writeStringField("version", message.version);
        writer.writeStringField("host", message.host);
        writer.writeNumberField("timestamp", message.timestamp);
        writer.writeStringField("short_message", message.shortMessage);
        writer.writeStringField("full_message", message.fullMessage);
        // iterate through the additional string map
        for (Map.Entry <String, String> stringEntry : message.additionalStrings.entrySet()) {
            // Additional fields get the "_" prefix; for example, key "user_id" becomes "_user_id".
            writer.writeStringField("_" + stringEntry.getKey(), stringEntry.getValue());
        }

        // iterate through the additional number map
        for (Map.Entry <String, Number> numberEntry : message.additionalNumbers.entrySet()) {
            // Every number passes through doubleValue, so integers are written as doubles. A long
            // beyond 2^53 is rounded.
            writer.writeNumberField("_" + numberEntry.getKey(), numberEntry.getValue().doubleValue());
        }

        writer.writeEndObject();
        // The generator is closed only after writeEndObject, so the object is complete before
        // closing. An IOException raised earlier skips this close.
        writer.close();
    }
}
