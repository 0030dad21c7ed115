/*
 * Backs ARController with native code. Adding a listener registers it with the native controller
 * behind nativePtr and returns a native handle, and removeListener0 takes a handle of that same
 * type to remove it.
 */
package com.brabevel.core.augmentedreality

import com.brabevel.NativeListenerAdvertiser
import com.brabevel.core.management.PTRListener
import com.brabevel.core.util.CppSharedPtr

/**
 * Hands listeners to the native AR controller, which calls them.
 */
internal class ARControllerImpl(nativePtr: CppSharedPtr) : NativeListenerAdvertiser<ARController.Listener>(nativePtr), ARController {

    companion object {
        /**
         * Runs in the class's static initialization, so the native library is loaded before any
         * external function can be called.
         */
        init {
            System.loadLibrary("multiplatform")
        }
    }

    /**
     * The cast throws ClassCastException if a listener of another type is passed.
     */
    override fun addNativeListener(nativePtr: CppSharedPtr, listener: PTRListener): CppSharedPtr =
        addListener0(nativePtr, listener as ARController.Listener)

    private external fun addListener0(nativePtr: CppSharedPtr, listener: ARController.Listener): CppSharedPtr

    override external fun removeListener0(nativePtr: CppSharedPtr, listenerWrapper: CppSharedPtr)
}
