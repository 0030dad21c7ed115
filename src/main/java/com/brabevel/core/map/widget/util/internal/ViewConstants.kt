/*
 * Holds shared view constants, currently a single zero-valued INVALID_RES.
 */
package com.brabevel.core.map.widget.util.internal

internal object ViewConstants {
    const val INVALID_RES = 0
}
