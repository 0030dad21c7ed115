/*
 * Immutable holder of a text. toString returns the text itself, so a Message prints as its bare
 * message.
 */
package com.brabevel.core.management.models;

/**
 * A message reported by the SDK, such as an error or a warning.
 */
public class Message {
    private final String message;

    public Message(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
