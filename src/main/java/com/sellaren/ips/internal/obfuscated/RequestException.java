/*
 * IO exception that carries an optional JSON reader, which supplies its location, and an optional
 * request payload. The location comes from the reader when one is given and is null otherwise.
 * withPayload attaches the payload and returns this exception, and getMessage appends the payload
 * text.
 */
package com.sellaren.ips.internal.obfuscated;

import com.fasterxml.jackson.core.util.RequestPayload;

public class RequestException extends PositionedIOException {
  protected RequestPayload payload;
  /**
   * Marked transient, so the reader is not written out when the exception is serialized.
   */
  protected transient JsonReader2 error;

  public RequestException(JsonReader2 error, String msg) {
    super(msg, error == null ? null : error.getLocation());
    this.error = error;
  }

  public RequestException(JsonReader2 error, String msg, Throwable cause) {
    super(msg, error == null ? null : error.getLocation(), cause);
    this.error = error;
  }

  public RequestException withPayload(RequestPayload payload){
    this.payload = payload;
    return this;
  }

  public JsonReader2 getError() {
    return error;
  }

  @Override
  public Object getPayload() {
    // Returns the reader, not the field set by withPayload.
    return getError();
  }

  @Override
  public String getMessage() {
    String message = super.getMessage();
    if (this.payload != null) {
      message += "\nRequest payload : " + payload.toString();
    }

    return message;
  }
}
