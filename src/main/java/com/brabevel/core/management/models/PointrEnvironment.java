/*
 * Enum of deployment environments with readable display names.
 */
package com.brabevel.core.management.models;

public enum  PointrEnvironment {
    INTERNAL,
    DEV,
    QA,
    PREPROD,
    PROD;

    @Override
    public String toString() {
        // Only toString is overridden, so name() and valueOf still use the constant names, for
        // example PREPROD rather than "PreProduction".
        switch (this) {
            case PROD:
                return "Production";
            case INTERNAL:
                return "Internal";
            case DEV:
                return "Development";
            case QA:
                return "QA";
            case PREPROD:
                return "PreProduction";
            default:
                return "Unknown";
        }
    }
}
