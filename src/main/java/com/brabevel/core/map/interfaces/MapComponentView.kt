/*
 * Lets a map component be enabled, disabled, or toggled between shown and hidden.
 */
package com.brabevel.core.map.interfaces

interface MapComponentView {
    fun setComponentEnabled(isEnabled: Boolean)

    fun toggleVisibility()
}
