package com.brabevel

/**
 * The venue graphs held by the native core: a venue is accepted when its graph is there.
 */
interface GraphManager : VenueMatcher
