package com.sellaren.ips.internal.obfuscated;

/**
 * 3d interface.
 */
public interface Point3d {

  /**
   * Returns the x coordinate.
   *
   * @return The x coordinate.
   */
  double getX();

  /**
   * Returns the y coordinate.
   *
   * @return The y coordinate.
   */
  double getY();

  /**
   * Returns the z coordinate.
   *
   * @return The z coordinate.
   */
  double getZ();
}
