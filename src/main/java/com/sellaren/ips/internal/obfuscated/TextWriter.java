/*
 * Declares write callbacks that each take a JsonWriter2 and may throw IOException. It also defines
 * two shared constants: the default line break and a one-space indent.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public interface TextWriter {
    /**
     * Fields of an interface are static and final, so every implementer shares these two
     * instances.
     */
    LineBreak LINE_BREAK = LineBreak.defaultValue();
    Indent INDENT = new Indent(" ");

    void writeArray(JsonWriter2 jsonWriter) throws IOException;

    void writeBoolean(JsonWriter2 jsonWriter) throws IOException;

    void writeName(JsonWriter2 jsonWriter) throws IOException;

    /**
     * Only the two indented variants take an extra int argument.
     */
    void writeNameIndented(JsonWriter2 jsonWriter, int i) throws IOException;

    void writeNull(JsonWriter2 jsonWriter) throws IOException;

    void writeNumber(JsonWriter2 jsonWriter) throws IOException;

    void writeObject(JsonWriter2 jsonWriter) throws IOException;

    void writeString(JsonWriter2 jsonWriter) throws IOException;

    void writeValue(JsonWriter2 jsonWriter) throws IOException;

    void writeValueIndented(JsonWriter2 jsonWriter, int i) throws IOException;
}
