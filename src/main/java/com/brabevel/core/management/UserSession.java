/*
 * UserSession is an immutable value holding a session's token, device identifier, preferred
 * language and short device identifier; getCurrentUserSession returns it. Equality counts only for
 * populated sessions, and toString prints all four fields.
 */
package com.brabevel.core.management;

import java.util.Objects;

public class UserSession {
    private final String authenticationToken;
    private final String deviceIdentifier;
    private final String preferredLanguage;
    private final String userDeviceShortIdentifier;

    public UserSession(String token, String deviceIdentifier, String preferredLanguage, String userDeviceShortIdentifier) {
        this.authenticationToken = token;
        this.deviceIdentifier = deviceIdentifier;
        this.preferredLanguage = preferredLanguage;
        this.userDeviceShortIdentifier = userDeviceShortIdentifier;
    }

    public String getAuthenticationToken() {
        return this.authenticationToken;
    }

    public String getDeviceIdentifier() {
        return this.deviceIdentifier;
    }

    public String getPreferredLanguage() {
        return this.preferredLanguage;
    }

    public String getUserDeviceShortIdentifier() {
        return this.userDeviceShortIdentifier;
    }

    /**
     * Populated means the device identifier and the token are both non-null and non-empty; the
     * language and short identifier may hold any value.
     */
    private boolean isPopulated() {
        return deviceIdentifier != null && deviceIdentifier.length() > 0 && authenticationToken != null && authenticationToken.length() > 0;
    }

    /**
     * Two distinct objects are equal only when both are populated and all four fields match,
     * compared with Objects.equals so that nulls in the language or short identifier still match.
     * Example: two sessions with token "t", device "d" and a null language are equal; two sessions
     * with empty tokens are not, though each still equals itself through the reference check.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UserSession userSession = (UserSession) o;
        boolean thisPopulated = isPopulated();
        boolean otherPopulated = userSession.isPopulated();

        if (thisPopulated && otherPopulated) {
            return !Objects.equals(authenticationToken, userSession.authenticationToken) ||
                    !Objects.equals(deviceIdentifier, userSession.deviceIdentifier) ||
                    !Objects.equals(preferredLanguage, userSession.preferredLanguage) ||
                    !Objects.equals(userDeviceShortIdentifier, userSession.userDeviceShortIdentifier) ? false : true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(authenticationToken, deviceIdentifier, preferredLanguage, userDeviceShortIdentifier);
    }

    @Override
    public String toString() {
        return "[User session (device=" + getDeviceIdentifier() +
                ",token=" + getAuthenticationToken() +
                ",lang=" + getPreferredLanguage() +
                ", userDeviceShortIdentifier = " + userDeviceShortIdentifier + ")]";
    }
}
