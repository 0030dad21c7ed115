/*
 * Wraps a native pointer held as a Long; the private constructor forces callers through create,
 * which passes each new instance to CppSharedPtrReference.track.
 */
package com.brabevel.core.util

class CppSharedPtr private constructor(private val cppPtr: Long) {

    fun get(): Long = cppPtr

    companion object {

        init {
            System.loadLibrary("multiplatform")
        }

        @JvmStatic
        fun create(cppPtr: Long) : CppSharedPtr {
            val ptr = CppSharedPtr(cppPtr)
            CppSharedPtrReference.track(ptr, cppPtr)
            return ptr
        }

    }

}
