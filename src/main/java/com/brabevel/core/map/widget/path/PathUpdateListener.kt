/*
 * Single-method interface, so a lambda can receive path updates.
 */
package com.brabevel.core.map.widget.path

fun interface PathUpdateListener {
    fun onPathUpdated(pathUpdate: PathUpdate, pathId: String)
}
