/*
 * Display state of a map drawable: normal or highlighted.
 */
package com.brabevel.core.map.ui

enum class MapDrawableState {
    NORMAL,
    HIGHLIGHTED
}
