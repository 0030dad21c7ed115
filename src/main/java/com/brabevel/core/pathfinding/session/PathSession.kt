/*
 * Wraps a native path-finding session handle: each property read queries native code for the
 * current path, endpoints, state or failure text, and abort forwards to native code. Registering a
 * listener hands it to native code, which returns a handle for it. The map keeps that handle so
 * that removal can pass the same handle back. Adding and removing are synchronized on the
 * instance, so the map and the native registrations change together.
 */
package com.brabevel.core.pathfinding.session

import android.util.ArrayMap
import com.brabevel.coalesce
import com.brabevel.core.nativecore.wrappers.Plog
import com.brabevel.core.pathfinding.model.Path
import com.brabevel.core.positioning.model.Location
import com.brabevel.core.util.CppSharedPtr

class PathSession internal constructor(
    private val cppRef: CppSharedPtr
) {
    private val listeners: ArrayMap<PathSessionListener, CppSharedPtr> = ArrayMap()

    val currentPath: Path?
        get() = getCurrentPath0(cppRef) coalesce { Plog.w("Current path does not exist"); null }
    val source: Location
        get() = getSource0(cppRef)
    val destination: Location
        get() = getDestination0(cppRef)
    val state: PathSessionState
        get() = PathSessionState.getStateFromOrdinal(getState0(cppRef))
    val failureMessage: String?
        get() = getFailureMessage0(cppRef).takeIf { !it.isNullOrEmpty() }

    fun abort() {
        abort0(cppRef)
    }

    @Synchronized
    fun addListener(listener: PathSessionListener) {
        // A listener that is already present is skipped, so native code registers it only once.
        listeners.takeIf { !listeners.containsKey(listener) }?.let {
            it[listener] = addListener0(cppRef, listener)
        }
    }

    @Synchronized
    fun removeListener(listener: PathSessionListener) {
        // Does nothing for an unknown listener; otherwise it passes the stored handle to native
        // code to unregister it.
        listeners.remove(listener)?.let {
            removeListener0(cppRef, it)
        }
    }

    //region Native methods

    private external fun getCurrentPath0(cppObject: CppSharedPtr): Path?
    private external fun getSource0(cppObject: CppSharedPtr): Location
    private external fun getDestination0(cppObject: CppSharedPtr): Location
    private external fun getFailureMessage0(cppObject: CppSharedPtr): String?
    private external fun getState0(cppObject: CppSharedPtr): Int
    private external fun abort0(cppObject: CppSharedPtr)
    private external fun addListener0(cppObject: CppSharedPtr, pathSessionListener: PathSessionListener): CppSharedPtr
    private external fun removeListener0(cppObject: CppSharedPtr, wrappedListener: CppSharedPtr)

    //endregion

    //region Companion object

    companion object {
        init {
            System.loadLibrary("multiplatform")
        }
    }

    //endregion
}
