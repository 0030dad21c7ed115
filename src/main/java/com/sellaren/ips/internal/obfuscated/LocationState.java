package com.sellaren.ips.internal.obfuscated;

/**
 * Interface of internal location states.
 *
 * <p>States: {@link AbnormalState}, {@link InitLocationNotAvailableState} and others.
 * Transitions are triggered through {@link BaseLocationEstimator}.
 */
public interface LocationState {

    /**
     * Processes an update and determines the state transition.
     *
     * @param update the positioning update
     * @return update result including the radio update state
     */
    RadioUpdateResult handleUpdate(PositioningResult update);

    /**
     * Whether the navigation filter is reliable in this state.
     */
    boolean isNavFilterReliable();

    /**
     * Returns the location status of this state.
     */
    LocationStatus getStatus();

    /**
     * Checks whether a transition is needed outside of a regular update.
     */
    void checkReinit();
}
