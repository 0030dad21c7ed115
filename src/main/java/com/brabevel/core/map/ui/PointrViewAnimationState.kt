/*
 * Last requested visibility animation of a view, or UNDEFINED before any request.
 */
package com.brabevel.core.map.ui

internal enum class PointrViewAnimationState {
    UNDEFINED,
    ANIM_STATE_SHOWING,
    ANIM_STATE_HIDING
}
