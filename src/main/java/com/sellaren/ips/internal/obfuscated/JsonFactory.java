/*
 * Wraps a single Jackson factory, created with this object, so every parser and generator it
 * builds comes back as a JsonReader2 or JsonWriter2. Readers take a stream or a string. Writers
 * take a stream and an encoding, with UTF-8 used when none is given.
 */
package com.sellaren.ips.internal.obfuscated;

import com.fasterxml.jackson.core.JsonEncoding;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Creates the SDK's JSON readers and writers over Jackson's.
 */
public class JsonFactory {
    private final com.fasterxml.jackson.core.JsonFactory factory = new com.fasterxml.jackson.core.JsonFactory();

    public JsonReader2 createParser(InputStream input) throws IOException {
        return new JsonReader2(factory.createParser(input));
    }

    public JsonReader2 createParser(String content) throws IOException {
        return new JsonReader2(factory.createParser(content));
    }

    public JsonWriter2 createGenerator(OutputStream output, JsonEncoding encoding) throws IOException {
        return new JsonWriter2(factory.createGenerator(output, encoding));
    }

    public JsonWriter2 createGenerator(OutputStream output) throws IOException {
        return createGenerator(output, JsonEncoding.UTF8);
    }
}
