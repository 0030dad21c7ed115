package com.brabevel

/**
 * The venue walls held by the native core: a venue is accepted when its walls are there.
 */
interface WallManager : VenueFilter
