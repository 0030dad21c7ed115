package com.brabevel.core.interaction

import com.brabevel.core.interaction.model.Interaction
import com.brabevel.core.management.PTRListener
import com.brabevel.core.management.interfaces.Advertiser

/**
 * Listeners are registered and notified through the Advertiser contract this interface extends.
 */
interface InteractionManager : Advertiser<InteractionManager.Listener> {
    /**
     * Listener to get information about interaction updates.

     * @see Advertiser
     */
    interface Listener : PTRListener {
        /**
         * Carries no payload; callers re-read completed interactions through getInteractions or
         * its grouped variants.
         */
        fun onInteractionManagerUpdatedCompletedInteractions()

        /**
         * Receives the device IDs interacted with at the time of the update, the same kind of list
         * getInteractingDevices returns.
         */
        fun onInteractionManagerUpdatedOngoingInteractions(interactingDeviceIds: List<String>)

        /**
         * Paused and resumed come in pairs, so a listener can track whether interactions are
         * currently running.
         */
        fun onInteractionManagerInteractionsPaused()

        fun onInteractionManagerInteractionsResumed()

        /**
         * Receives one of the InteractionManagerMode constants.
         */
        fun onInteractionManagerModeChanged(@InteractionManagerMode mode: Int)
    }

    /**
     * Returns a list of device IDs of the devices currently interacted with.
     * @return A list of device IDs of the devices currently interacted with.
     */
    fun getInteractingDevices(): List<String>

    /**
     * Returns the previously completed interactions during the specified time.
     * @param timestampStart Start of the interval in milliseconds
     * @param timestampEnd End of the interval in milliseconds
     * @return A list of interactions
     */
    fun getInteractions(timestampStart: Long, timestampEnd: Long): List<Interaction>

    /**
     * Returns the day labeled completed interactions during the specified time.
     * @param timestampStart Start of the interval in milliseconds
     * @param timestampEnd End of the interval in milliseconds
     * @return A Map of dayLabel to interactions
     */
    fun getInteractionsGroupedByDay(timestampStart: Long, timestampEnd: Long): Map<Int, List<Interaction>>

    /**
     * Returns the interactions on the nth day before.
     * @param n The number of days before
     * @return A list of interactions
     */
    fun getInteractionsNthDayBefore(n: Int): List<Interaction>

    /**
     * Returns the status of the InteractionManager.
     * @return True if the InteractionManager is in an online state.
     */
    fun isOnline(): Boolean

    /**
     * Returns the current mode of the InteractionManager.
     * @return The current [InteractionManagerMode] of the InteractionManager.
     * @see InteractionManagerMode
     */
    fun getMode(): @InteractionManagerMode Int

    /**
     * Sets the mode of the InteractionManager.
     * @param mode The desired [InteractionManagerMode] to set the InteractionManager mode to. It should be a single value.
     * @see InteractionManagerMode
     */
    fun setMode(@InteractionManagerMode mode: Int)
}
