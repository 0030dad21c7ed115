/*
 * Warning-typed Message that adds nothing beyond the text passed to Message.
 */
package com.brabevel.core.management.models;

public class WarningMessage extends Message {
    public WarningMessage(String message) {
        super(message);
    }
}
