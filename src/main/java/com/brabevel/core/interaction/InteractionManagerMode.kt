package com.brabevel.core.interaction

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * With SOURCE retention the annotation is dropped from compiled code, so any Int is accepted at
 * runtime.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FIELD, AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER)
annotation class InteractionManagerMode {
    /**
     * The values are not in declaration order: AUTOMATIC is 0, ALWAYS_ON is 1, ALWAYS_OFF is 2 and
     * UNKNOWN is -1.
     */
    companion object {
        /**
         * Mode value indicating the InteractionManager can not figure out its mode.
         */
        const val UNKNOWN = -1

        /**
         * Mode value indicating the InteractionManager should be on all the time.
         */
        const val ALWAYS_ON = 1

        /**
         * Mode value indicating the InteractionManager turns on or off automatically.
         */
        const val AUTOMATIC = 0

        /**
         * Mode value indicating the InteractionManager should be off all the time.
         */
        const val ALWAYS_OFF = 2
    }
}
