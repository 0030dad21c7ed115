/*
 * Holds a Jackson JsonLocation and shows it through toString. NONE wraps JsonLocation.NA,
 * Jackson's marker for no location.
 */
package com.sellaren.ips.internal.obfuscated;

import com.fasterxml.jackson.core.JsonLocation;

/**
 * Where in the JSON input something happened; NONE when that is not known.
 */
public final class Action2 {
    public static final Action2 NONE = new Action2(JsonLocation.NA);

    private final JsonLocation location;

    public Action2(JsonLocation location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return location.toString();
    }
}
