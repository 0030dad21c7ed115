/*
 * Joins the position fix and time source contracts into one type and adds no members.
 */
package com.sellaren.ips.internal.obfuscated;

public interface CompositePositionFix extends PositionFix, TimeSource {

}
