/*
 * ElapsedTime that exposes a Vector3 position, accepts coordinates as a double array, and provides
 * a helper giving its time in seconds.
 */
package com.sellaren.ips.internal.obfuscated;

public interface Positioned extends ElapsedTime {
    Vector3 getPosition();

    void setCoordinates(double[] doubles);

    final class PositionedHelper {
        public static double getTimestampSeconds(Positioned receiver) {
            return ElapsedTime.Converter.toSeconds(receiver);
        }
    }

}
