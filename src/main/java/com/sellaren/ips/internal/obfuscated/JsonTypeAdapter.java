/*
 * Reads and writes JSON for one model type, leaving field parsing, result building and field
 * writing to subclasses. Reading steps onto an object and passes each field name to readField
 * while the reader sits on that field's value. Values that readField declines are skipped, and
 * then finish validates and builds the result. Arrays use a fresh adapter per element. Writing
 * wraps the writeValue output in object braces, or in brackets for lists, through a generator that
 * the adapter creates and closes.
 */
package com.sellaren.ips.internal.obfuscated;

import com.fasterxml.jackson.core.JsonEncoding;
import com.fasterxml.jackson.core.JsonToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Abstract class defining methods to convert / deserialise the object instance implementing the {@link JsonModel} interface
 *
 */
public abstract class JsonTypeAdapter<T extends JsonModel> {

    public T readValue(InputStream stream) throws IOException, JsonException, ServiceException {
        try (JsonReader2 reader = new JsonFactory().createParser(stream)) {
            return readRoot(reader);
        }
    }

    public T parse(String json) throws IOException, JsonException, ServiceException {
        // The string is encoded as UTF-8 before parsing, and toJson and toJsonArray decode with
        // the same charset.
        try (InputStream stream = new ByteArrayInputStream(json.getBytes("UTF-8"))) {
            return readValue(stream);
        }
    }

    public String toJson(T t) throws PayloadItem, IOException {
        try (ByteArrayOutputStream stream = new ByteArrayOutputStream()) {
            writeTo(stream, t);

            // writeTo has already closed its generator here, because its try-with-resources ends
            // before toByteArray is read.
            return new String(stream.toByteArray(), "UTF-8");
        }
    }

    public String toJsonArray(List<T> items) throws PayloadItem, IOException {
        try (ByteArrayOutputStream stream = new ByteArrayOutputStream()) {
            writeArrayTo(stream, items);

            return new String(stream.toByteArray(), "UTF-8");
        }
    }

    public List<T> readArray(JsonReader2 reader) throws IOException, JsonException, ServiceException {
        // The first nextToken moves onto the opening bracket. readArrayElements then advances onto
        // each element, so an empty array returns an empty list.
        reader.nextToken();
        return readArrayElements(reader);
    }

    public List<T> readArrayElements(JsonReader2 reader) throws IOException, JsonException, ServiceException {
        List<T> list = new ArrayList<>();
        while (reader.nextToken() != JsonToken.END_ARRAY) {
            // A fresh adapter per element keeps the field state read for one element apart from
            // the next, since createResult takes no arguments and builds from the adapter itself.
            list.add(newAdapter().readObject(reader));
        }
        return list;
    }

    /**
     * Called with the reader on the field's value. Returning false makes readObject skip that
     * value, so returning true should mean the value was consumed.
     */
    public abstract boolean readField(String fieldname, JsonReader2 reader) throws RequestException, IOException, JsonException, ServiceException, JsonException;
    /**
     * Adapters write either through writeValue or through write; each of the two hands on to the
     * other, so an adapter overrides one of them.
     */
    public void writeValue(JsonWriter2 generator, T instance) throws PayloadItem, IOException {
        write(generator, instance);
    }

    @SuppressWarnings("unchecked")
    public void write(JsonWriter2 generator, JsonModel instance) throws IOException {
        writeValue(generator, (T) instance);
    }

    public abstract JsonTypeAdapter<T> newAdapter();
    public abstract T createResult() throws JsonException;
    public abstract void validate() throws JsonException, ServiceException;

    public void writeNamedValue(JsonWriter2 generator, T instance, String fieldname) throws PayloadItem, IOException {
        // Writes the instance as a nested object under fieldname, whereas writeObject writes an
        // unnamed object.
        generator.writeObjectFieldStart(fieldname);
        writeValue(generator, instance);
        generator.writeEndObject();
    }

    public void writeObject(JsonWriter2 generator, T instance) throws PayloadItem, IOException {
        generator.writeStartObject();
        writeValue(generator, instance);
        generator.writeEndObject();
    }

    public void writeTo(OutputStream stream, T instance) throws IOException, PayloadItem {
        try (JsonWriter2 generator = new JsonFactory().createGenerator(stream, JsonEncoding.UTF8)) {
            writeObject(generator, instance);
        }
    }

    public void writeArrayTo(OutputStream stream, List<T> instances) throws IOException, PayloadItem {
        try (JsonWriter2 generator = new JsonFactory().createGenerator(stream, JsonEncoding.UTF8)) {
            // Each item is written as its own object between one pair of brackets, and an empty
            // list gives [].
            generator.writeStartArray();
            for (T instance : instances) {
                writeObject(generator, instance);
            }
            generator.writeEndArray();
        }
    }

    public List<T> readList(InputStream stream) throws IOException, JsonException, ServiceException {
        try (JsonReader2 reader = new JsonFactory().createParser(stream)) {
            return readArray(reader);
        }
    }

    public List<T> parseList(String json) throws IOException, JsonException, ServiceException {
        try (InputStream stream = new ByteArrayInputStream(json.getBytes("UTF-8"))) {
            return readList(stream);
        }
    }

    public T readRoot(JsonReader2 reader) throws IOException, JsonException, ServiceException {
        // Advances onto the root token, which readObject requires to be START_OBJECT.
        reader.nextToken();
        return readObject(reader);
    }

    public T readObject(JsonReader2 reader) throws IOException, JsonException, ServiceException {
        if (reader.getCurrentToken() != JsonToken.START_OBJECT) throw new JsonParseException2("Malformed json: START_OBJECT expected.");
        // For {"a":1,"b":2} the loop handles a, then b, then stops at END_OBJECT and calls finish.
        while (reader.nextToken() != JsonToken.END_OBJECT) {
            String token = reader.getCurrentName();
            // Moves from the field name onto its value before readField runs.
            reader.nextToken();
            if (!readField(token, reader)) {
                // A null token here means the input ended inside the object.
                if (reader.getCurrentToken() == null) {
                    throw new JsonParseException2("Malformed json: current token is null");
                }

                // Skip the value of a field that was not recognized
                reader.skipChildren();
            }
        }
        return finish();
    }

    /**
     * validate runs before createResult, so an incomplete object throws instead of being returned.
     */
    public T finish() throws MissingFieldException, JsonException, ServiceException {
        validate();
        return createResult();
    }

}
