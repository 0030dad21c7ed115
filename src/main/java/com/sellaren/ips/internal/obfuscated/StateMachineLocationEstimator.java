/*
 * Concrete estimator that creates five states bound to itself and starts in the fallback state.
 * Its NavSettings is passed to the base constructor as the FilterConfig.
 */
package com.sellaren.ips.internal.obfuscated;

public class StateMachineLocationEstimator extends BaseLocationEstimator {

    public StateMachineLocationEstimator(NavSettings config,
                                         RadioUpdateHandler transitionEvaluator,
                                         ScanSource scanSource) {
        super(config, transitionEvaluator, scanSource);

        normalState = new NormalState(this);
        recoveryState = new AbnormalState(this);
        reinitState = new ReinitPerformedState(this);
        unavailableState = new LocationNotAvailableState(this);
        fallbackState = new InitLocationNotAvailableState(this);
        // Must be set here, since the base class calls currentState on the first update, status
        // query or tick.
        currentState = fallbackState;
    }
}
