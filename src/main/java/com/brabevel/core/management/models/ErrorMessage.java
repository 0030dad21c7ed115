/*
 * Error-typed Message that adds nothing beyond the text passed to Message.
 */
package com.brabevel.core.management.models;

public class ErrorMessage extends Message {
    public ErrorMessage(String message) {
        super(message);
    }
}
