/*
 * Gives record adapters short names over Jackson's generator. Nearly every method is a one-line
 * forward to a field writer or a start or end call, and many are aliases of each other. Field
 * writers take a name and a value and emit both. startObject, writeObjectStart and
 * writeInt(Integer) write no name of their own. The named opening calls and the closing calls must
 * be paired by the caller, since nothing here tracks nesting.
 */
package com.sellaren.ips.internal.obfuscated;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.util.JsonGeneratorDelegate;

import java.io.IOException;

/**
 * The SDK's JSON writer: a Jackson generator with the shorter call forms the records use.
 * A named object or array start is closed by endObject / endArray (or endField).
 */
public class JsonWriter2 extends JsonGeneratorDelegate {

    public JsonWriter2(JsonGenerator delegate) {
        // Passing false keeps Jackson's copy methods handled by this wrapper instead of forwarding
        // them to the delegate.
        super(delegate, false);
    }

    public void writeField(String name, String value) throws IOException {
        // Jackson writes a null string value as JSON null.
        writeStringField(name, value);
    }

    public void writeField(String name, int value) throws IOException {
        writeNumberField(name, value);
    }

    public void writeField(String name, long value) throws IOException {
        writeNumberField(name, value);
    }

    public void writeField(String name, double value) throws IOException {
        writeNumberField(name, value);
    }

    public void writeField(String name, boolean value) throws IOException {
        writeBooleanField(name, value);
    }

    /** A null value is written as JSON null. */
    public void writeField(String name, Long value) throws IOException {
        if (value == null) {
            writeNullField(name);
        } else {
            writeNumberField(name, value.longValue());
        }
    }

    /** Bytes are written as Base64 text, which JsonReader2.readBytes reads back. */
    public void writeField(String name, byte[] value) throws IOException {
        writeBinaryField(name, value);
    }

    /**
     * writeProperty, writeString and value(String, String) all write the same string field as
     * writeField(String, String).
     */
    public void writeProperty(String name, String value) throws IOException {
        writeStringField(name, value);
    }

    public void writeString(String name, String value) throws IOException {
        writeStringField(name, value);
    }

    public void value(String name, String value) throws IOException {
        writeStringField(name, value);
    }

    /**
     * The value overloads, writeInt, writeLong, writeDouble and their Field forms all reduce to
     * writeNumberField.
     */
    public void value(String name, int value) throws IOException {
        writeNumberField(name, value);
    }

    public void value(String name, long value) throws IOException {
        writeNumberField(name, value);
    }

    public void value(String name, double value) throws IOException {
        writeNumberField(name, value);
    }

    public void writeInt(String name, int value) throws IOException {
        writeNumberField(name, value);
    }

    /**
     * Writes a bare number with no field name, so it must follow a field name or sit inside an
     * array. A null Integer throws NullPointerException on unboxing.
     */
    public void writeInt(Integer value) throws IOException {
        writeNumber(value.intValue());
    }

    public void writeIntField(String name, int value) throws IOException {
        writeNumberField(name, value);
    }

    /**
     * The Integer is unboxed to int, so null throws NullPointerException, unlike
     * writeField(String, Long), which writes JSON null.
     */
    public void writeIntField(String name, Integer value) throws IOException {
        writeNumberField(name, value);
    }

    public void writeLong(String name, long value) throws IOException {
        writeNumberField(name, value);
    }

    public void writeLongField(String name, long value) throws IOException {
        writeNumberField(name, value);
    }

    /**
     * Unboxed like writeIntField(String, Integer), so a null Long throws NullPointerException
     * here. writeField(String, Long) is the form that accepts null.
     */
    public void writeLongField(String name, Long value) throws IOException {
        writeNumberField(name, value);
    }

    public void writeDouble(String name, double value) throws IOException {
        writeNumberField(name, value);
    }

    public void writeDoubleField(String name, double value) throws IOException {
        writeNumberField(name, value);
    }

    /** Opens an object under the given field name. */
    public void name(String name) throws IOException {
        writeObjectFieldStart(name);
    }

    /**
     * startObjectField, beginObject, beginObjectField and writeNamedObjectStart are aliases of
     * name(); close each with endObject or endField.
     */
    public void startObjectField(String name) throws IOException {
        writeObjectFieldStart(name);
    }

    public void beginObject(String name) throws IOException {
        writeObjectFieldStart(name);
    }

    public void beginObjectField(String name) throws IOException {
        writeObjectFieldStart(name);
    }

    public void writeNamedObjectStart(String name) throws IOException {
        writeObjectFieldStart(name);
    }

    /**
     * The three named-array starts are aliases of each other; close them with endArray or
     * writeArrayEnd.
     */
    public void startArrayField(String name) throws IOException {
        writeArrayFieldStart(name);
    }

    public void beginArray(String name) throws IOException {
        writeArrayFieldStart(name);
    }

    public void writeNamedArrayStart(String name) throws IOException {
        writeArrayFieldStart(name);
    }

    /**
     * Opens an unnamed object, as at the top level or for an array element.
     */
    public void startObject() throws IOException {
        writeStartObject();
    }

    public void writeObjectStart() throws IOException {
        writeStartObject();
    }

    /**
     * endObject, writeObjectEnd and endField emit the same object end, so any of them closes any
     * open object, named or not.
     */
    public void endObject() throws IOException {
        writeEndObject();
    }

    public void writeObjectEnd() throws IOException {
        writeEndObject();
    }

    /** Closes the object opened under a field name. */
    public void endField() throws IOException {
        writeEndObject();
    }

    public void endArray() throws IOException {
        writeEndArray();
    }

    public void writeArrayEnd() throws IOException {
        writeEndArray();
    }
}
