package com.sellaren.ips.internal.obfuscated;

/**
 * This is a heading listener.
 */
public interface HeadingListener {

    /**
     * Callback with a new heading.
     *
     * @param heading new heading.
     */
    void onHeading(double heading);
}
