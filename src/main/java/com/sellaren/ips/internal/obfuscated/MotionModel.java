package com.sellaren.ips.internal.obfuscated;

/**
 * The location hypotheses a navigation filter keeps.
 */
public interface MotionModel {
}
