/*
 * Three session event kinds; declaration order fixes their ordinals at 0, 1 and 2.
 */
package com.sellaren.ips.internal.lib.dto;

public enum SessionEventType {
    Entered,
    StillInside,
    Exited;

    private SessionEventType() {
    }
}
