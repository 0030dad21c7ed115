/*
 * Turns a region setting string into monitored or ranged region wrappers. Both go through the same
 * private parser, so one string gives the same region list either way.
 */
package com.sellaren.ips.internal.obfuscated

/**
 * Parsers for the region settings: a JSON array of regions as BeaconRegion.Adapter reads them,
 * such as [{"uuid":"...","major":1,"minor":2}].
 */
@Suppress("UNCHECKED_CAST")
private fun parseRegions(value: String): List<BeaconRegion> =
    BeaconRegion.Adapter().parseList(value) as List<BeaconRegion>

fun stringToMonitoredRegions(value: String): MonitoredRegions = MonitoredRegions(parseRegions(value))

fun stringToRangedRegion(value: String): RangedRegions = RangedRegions(parseRegions(value))
