/*
 * State with status NO_LOCATION_AVAILABLE. Each result goes to the estimator's transition
 * evaluator, and the returned update kind picks the next state: a standard update moves to normal
 * only when the latest sample is in range, any reinit kind moves to reinit, and all other kinds
 * keep this state.
 */
package com.sellaren.ips.internal.obfuscated;

public class LocationNotAvailableState implements LocationState {
    private BaseLocationEstimator estimator;

    public LocationNotAvailableState(BaseLocationEstimator estimator) {
        this.estimator = estimator;
    }

    @Override
    public RadioUpdateResult handleUpdate(PositioningResult positioningResult) {

        RadioUpdateResult radioUpdateResult = estimator.getTransitionEvaluator().update(positioningResult, this);

        switch (radioUpdateResult.getRadioUpdateState()) {
            case STANDARD_UPDATE:
                // The count restarts even when the sample is out of range and the state stays
                // unavailable.
                estimator.resetUpdateCount();
                if (estimator.isSampleInRange()) {
                    estimator.enterNormal();
                }
                break;
            case LOCAL_REINIT:
            case FLOOR_REINIT:
            case GLOBAL_REINIT:
                estimator.enterReinit();
                break;
            default:
                break;
        }

        // This check runs after the switch and can override its choice. After enterNormal the
        // unstable count is already zero, so only a staying or reinit outcome can still end in
        // fallback.
        if (estimator.isUnstableLimitExceeded()) {
            estimator.enterFallback();
        }

        // The hook gets the update kind whether or not the state changed.
        estimator.onStateChanged(radioUpdateResult.getRadioUpdateState(), positioningResult);

        return radioUpdateResult;
    }

    @Override
    public boolean isNavFilterReliable() {
        return true;
    }

    @Override
    public LocationStatus getStatus() {
        return LocationStatus.NO_LOCATION_AVAILABLE;
    }

    @Override
    public void checkReinit() {

    }

    @Override
    public String toString() {
        return "LocationNotAvailableState{"
                + " status=" + getStatus()
                + ", isNavFilterReliable=" + isNavFilterReliable()
                + '}';
    }
}
