/*
 * A RequestException that also stores a Jackson JsonToken, passing the reader and message to its
 * superclass.
 */
package com.sellaren.ips.internal.obfuscated;
import com.fasterxml.jackson.core.JsonToken;

public class TypedRequest extends RequestException {
	protected final JsonToken payload2;

	public TypedRequest(JsonReader2 reader, JsonToken payload2, String message) {
		super(reader, message);
		this.payload2 = payload2;
	}
}
