package com.sellaren.ips.internal.obfuscated;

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

    /**
     * Reads exactly one JSON object from the stream; the reader is closed when this returns or
     * throws.
     */
    public T readValue(InputStream stream) throws IOException, JsonException, ServiceException {
        try (av reader = new aq().a(stream)) {
            return readRoot(reader);
        }
    }

    public T parse(String json) throws IOException, JsonException, ServiceException {
        // The string is encoded as UTF-8 before parsing, so non-ASCII text survives the round
        // trip.
        try (InputStream stream = new ByteArrayInputStream(json.getBytes("UTF-8"))) {
            return readValue(stream);
        }
    }

    public String toJson(T t) throws ar, IOException {
        try (ByteArrayOutputStream stream = new ByteArrayOutputStream()) {
            writeTo(stream, t);

            // The bytes are decoded as UTF-8, which matches the encoding the generator is created
            // with in writeTo.
            return new String(stream.toByteArray(), "UTF-8");
        }
    }

    public String toJsonArray(List<T> items) throws ar, IOException {
        try (ByteArrayOutputStream stream = new ByteArrayOutputStream()) {
            writeArrayTo(stream, items);

            return new String(stream.toByteArray(), "UTF-8");
        }
    }

    /**
     * Advances onto the opening token before reading the elements, so the reader must be
     * positioned just before the array.
     */
    public List<T> readArray(av reader) throws IOException, JsonException, ServiceException {
        reader.f();
        return readArrayElements(reader);
    }

    public List<T> readArrayElements(av reader) throws IOException, JsonException, ServiceException {
        List<T> list = new ArrayList<>();
        // Each element is read by a fresh adapter from newAdapter, so one element's parsed fields
        // never leak into the next.
        while (reader.f() != ay.END_ARRAY) {
            list.add(newAdapter().readObject(reader));
        }
        return list;
    }

    public abstract boolean readField(String fieldname, av reader) throws au, IOException, JsonException, ServiceException, JsonException;
    public abstract void writeValue(as generator, T instance) throws ar, IOException;
    public abstract JsonTypeAdapter<T> newAdapter();
    public abstract T createEmpty() throws JsonException;
    public abstract void validate() throws JsonException, ServiceException;

    /**
     * Writes the field name, then the value, then closes the object with j.
     */
    public void writeNamedValue(as generator, T instance, String fieldname) throws ar, IOException {
        generator.h(fieldname);
        writeValue(generator, instance);
        generator.j();
    }

    public void writeObject(as generator, T instance) throws ar, IOException {
        generator.i();
        writeValue(generator, instance);
        generator.j();
    }

    public void writeTo(OutputStream stream, T instance) throws IOException, ar {
        try (as generator = new aq().b(stream, ap.UTF8)) {
            writeObject(generator, instance);
        }
    }

    public void writeArrayTo(OutputStream stream, List<T> instances) throws IOException, ar {
        try (as generator = new aq().b(stream, ap.UTF8)) {
            generator.g();
            for (T instance : instances) {
                writeObject(generator, instance);
            }
            generator.h();
        }
    }

    public List<T> readList(InputStream stream) throws IOException, JsonException, ServiceException {
        try (av reader = new aq().a(stream)) {
            return readArray(reader);
        }
    }

    public List<T> parseList(String json) throws IOException, JsonException, ServiceException {
        try (InputStream stream = new ByteArrayInputStream(json.getBytes("UTF-8"))) {
            return readList(stream);
        }
    }

    /**
     * Moves the reader onto the first token; readObject expects to find START_OBJECT there.
     */
    public T readRoot(av reader) throws IOException, JsonException, ServiceException {
        reader.f();
        return readObject(reader);
    }

    public T readObject(av reader) throws IOException, JsonException, ServiceException {
        // Fails fast when the current token does not open an object.
        if (reader.l() != ay.START_OBJECT) throw new JsonParseException2("Malformed json: START_OBJECT expected.");
        // Each iteration reads a field name, then moves onto its value before handing it to
        // readField.
        while (reader.f() != ay.END_OBJECT) {
            String token = reader.s();
            reader.f();
            // Returning false from readField marks the field as unknown, and its value is then
            // skipped as a whole.
            if (!readField(token, reader)) {
                if (reader.l() == null) {
                    throw new JsonParseException2("Malformed json: current token is null");
                }

                // Skip the value of a field that was not recognized
                reader.j();
            }
        }
        return finish();
    }

    /**
     * validate runs before createEmpty, so an incomplete object throws instead of being returned.
     */
    public T finish() throws MissingFieldException, JsonException, ServiceException {
        validate();
        return createEmpty();
    }

}
