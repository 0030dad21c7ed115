/*
 * Checked exception that carries an EventId, an optional cause and string parameters, along with a
 * reported flag that callers set and read through setReported and isReported.
 */
package com.sellaren.ips.internal.obfuscated;

public final class EventException extends Exception {

    private boolean reported;
    private final EventId eventId;
    private final Exception cause;
    private final String[] eventParams;
    private final String message;

    public EventException(EventId eventId) {
        this(eventId, null);
    }

    public EventException(EventId eventId, Exception cause) {
        // Passes an empty array, so the two shorter constructors never leave eventParams null.
        this(eventId, cause, new String[0]);
    }

    public EventException(EventId eventId, Exception cause, String... eventParams) {
        super(cause);
        this.eventId = eventId;
        this.cause = cause;
        this.eventParams = eventParams;
        // Built from the id's code and detail message. For example, TEST__SIMPLE_INFO_EVENT gives
        // "Error: 10000: Test Info Event". A null eventId makes this line throw
        // NullPointerException.
        this.message = "Error: " + eventId.getCode() + ": " + eventId.getDetailMessage();
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public boolean isReported() {
        return reported;
    }

    public EventId getEventId() {
        return eventId;
    }

    public Exception getCauseException() {
        return cause;
    }

    /**
     * Returns the stored array itself, so a caller's changes to it show through in this exception.
     */
    public String[] getEventParams() {
        return eventParams;
    }
}
