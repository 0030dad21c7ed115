/*
 * Keeps one native wrapper for each Java listener. attachListener creates the wrapper through
 * addNativeListener and records it. detachListener passes the recorded wrapper back to
 * removeListener0. Both methods are synchronized, so the map and the native calls stay paired.
 */
package com.brabevel

import android.util.ArrayMap
import com.brabevel.core.management.PTRListener
import com.brabevel.core.management.interfaces.Advertiser
import com.brabevel.core.util.CppSharedPtr

abstract class NativeListenerAdvertiser<T : PTRListener>(@JvmField val nativePtr: CppSharedPtr) : Advertiser<T> {

  private val listenerWrappers: MutableMap<T, CppSharedPtr> = ArrayMap()

  override fun addListener(listener: T) = attachListener(listener)
  override fun removeListener(listener: T) = detachListener(listener)

  @Synchronized
  fun attachListener(listener: T) {
    // A repeated attach returns early, so no second native wrapper is created.
    if (listenerWrappers.containsKey(listener)) {
      return // Already attached to observer
    }

    val listenerWrapperPtr = addNativeListener(nativePtr, listener)
    listenerWrappers[listener] = listenerWrapperPtr
  }

  @Synchronized
  fun detachListener(listener: T) {
    // Detaching a listener that is not attached returns without a native call.
    val listenerWrapperPtr: CppSharedPtr = listenerWrappers.remove(listener) ?: return
    removeListener0(nativePtr, listenerWrapperPtr)
  }

  protected abstract fun addNativeListener(nativePtr: CppSharedPtr, listener: PTRListener): CppSharedPtr
  protected abstract fun removeListener0(nativePtr: CppSharedPtr, listenerWrapper: CppSharedPtr)
}
