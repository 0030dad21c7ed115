/*
 * An immutable pair of identifiers, set once in the constructor and read through getters. Nulls
 * are stored as given, and with no equals or hashCode override, pairs compare by reference.
 */
package com.brabevel.core.locationsharing.models;

/**
 * A peer's identifiers: the one the service issued and the one the app gave it.
 */
public class IdentifierPair {
    private final String issuedIdentifier;
    private final String externalIdentifier;

    public IdentifierPair(String issuedIdentifier, String externalIdentifier) {
        this.issuedIdentifier = issuedIdentifier;
        this.externalIdentifier = externalIdentifier;
    }

    public String getIssuedIdentifier() { return issuedIdentifier; }

    public String getExternalIdentifier() { return externalIdentifier; }
}
