package com.brabevel.core.map.ui.internal;

/**
 * Enum class for view state.
 */
public enum InactivityState {

    /**
     * Ordered from fully shown, through faded, to gone.
     */
    VISIBLE,
    FADED,
    DISAPPEARED;
}
