/*
 * Seven movement kinds, including unknown, walking, stairs, escalator and elevator.
 */
package com.sellaren.ips.internal.obfuscated;

public enum MovementType {

    UNKNOWN, STANDING, WALKING, RUNNING, STAIR,
    ESCALATOR,
    ELEVATOR
}
