/*
 * Adds pull-style reading on top of Jackson's token stream by tracking whether the current token
 * has been consumed. nextToken marks scalar tokens and field names as pending. peek advances only
 * when nothing is pending. Every typed read goes through consume, which peeks and then clears the
 * flag. Together these let both reading styles share one parser without skipping or repeating a
 * token.
 */
package com.sellaren.ips.internal.obfuscated;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.util.JsonParserDelegate;

import java.io.IOException;

/**
 * The SDK's JSON reader: a Jackson parser that the records also read in a pull style.
 * A value token that nextToken lands on, or that peek looks ahead to, stays pending until one
 * of the next/read calls consumes it; peek and those calls move on only when nothing is pending.
 * A structural token that nextToken lands on is taken as already entered.
 */
public class JsonReader2 extends JsonParserDelegate {

    /**
     * True while the current token has been seen but not yet taken by a read.
     */
    private boolean pending;

    public JsonReader2(JsonParser delegate) {
        super(delegate);
    }

    @Override
    public JsonToken nextToken() throws IOException {
        JsonToken token = super.nextToken();
        // The start and end of objects and arrays are never pending, so the next peek moves past
        // them. For example, after nextToken returns START_OBJECT, peek advances to the first
        // FIELD_NAME.
        pending = token != null && !token.isStructStart() && !token.isStructEnd();
        return token;
    }

    public Action2 getLocation() {
        return new Action2(getTokenLocation());
    }

    /** The next token, without consuming it. */
    public JsonToken peek() throws IOException {
        // Calls super.nextToken directly, so pending is set here rather than by the override. At
        // end of input the token is null and is still marked pending.
        if (!pending) {
            super.nextToken();
            pending = true;
        }
        return getCurrentToken();
    }

    /**
     * Every typed read passes through here. It takes the pending token if there is one, otherwise
     * the next token, and leaves nothing pending.
     */
    private JsonToken consume() throws IOException {
        JsonToken token = peek();
        pending = false;
        return token;
    }

    public String nextName() throws IOException {
        if (consume() != JsonToken.FIELD_NAME) {
            // Any other token, including END_OBJECT, has already been consumed when this exception
            // is thrown.
            throw new RequestException(this, "Field name expected");
        }
        return getCurrentName();
    }

    /** Consumes a null value and returns null; otherwise returns the next token unconsumed. */
    public JsonToken nextOrNull() throws IOException {
        // Only a null is consumed; any other token stays pending for the typed read that follows.
        if (peek() == JsonToken.VALUE_NULL) {
            pending = false;
            return null;
        }
        return getCurrentToken();
    }

    @Override
    public JsonParser skipChildren() throws IOException {
        // Cleared first, so the next peek reads past the skipped structure rather than returning
        // its end token again.
        pending = false;
        return super.skipChildren();
    }

    /** Consumes the next value, with all it holds. */
    public void skipValue() throws IOException {
        consume();
        // For an object or array start, skipChildren moves to the matching end. For a scalar,
        // Jackson's skipChildren does nothing, so only that one token is consumed.
        skipChildren();
    }

    /** A JSON null reads as null. */
    public String nextString() throws IOException {
        return consume() == JsonToken.VALUE_NULL ? null : getText();
    }

    public long nextLong() throws IOException {
        consume();
        return getLongValue();
    }

    public int nextInt() throws IOException {
        consume();
        return getIntValue();
    }

    public double nextDouble() throws IOException {
        consume();
        return getDoubleValue();
    }

    /**
     * readText, readString, readLong, readInt and readDouble are other names for the matching next
     * call.
     */
    public String readText() throws IOException {
        return nextString();
    }

    public String readString() throws IOException {
        return nextString();
    }

    public long readLong() throws IOException {
        return nextLong();
    }

    public int readInt() throws IOException {
        return nextInt();
    }

    /** A JSON null reads as null. */
    public Integer readInteger() throws IOException {
        // Unlike readInt, which returns a primitive, this maps a JSON null to null.
        return consume() == JsonToken.VALUE_NULL ? null : getIntValue();
    }

    public double readDouble() throws IOException {
        return nextDouble();
    }

    public boolean readBoolean() throws IOException {
        consume();
        return getBooleanValue();
    }

    public byte readByte() throws IOException {
        consume();
        return getByteValue();
    }

    /** Reads Base64 text as written by JsonWriter2.writeField(String, byte[]). */
    public byte[] readBytes() throws IOException {
        consume();
        return getBinaryValue();
    }
}
