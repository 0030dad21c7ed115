/*
 * Combines five listener interfaces into one type for sensor event delegates.
 */
package com.sellaren.ips.internal.obfuscated;

public interface SensorEventListener2 extends HeadingListener2, OutputListener, SensorSampleListener, ResultListener, Listener2 {
}
