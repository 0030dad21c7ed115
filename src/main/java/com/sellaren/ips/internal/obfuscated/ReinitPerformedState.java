/*
 * State with status UNDECIDED. Each result goes through the transition evaluator. A standard
 * update restarts the count and moves to normal when the latest sample is in range, and a
 * relative-grid non-informative scan or a no-radio result moves to unavailable.
 */
package com.sellaren.ips.internal.obfuscated;

public class ReinitPerformedState implements LocationState {
    private BaseLocationEstimator estimator;

    public ReinitPerformedState(BaseLocationEstimator estimator) {
        this.estimator = estimator;
    }

    @Override
    public RadioUpdateResult handleUpdate(PositioningResult positioningResult) {

        RadioUpdateResult radioUpdateResult = estimator.getTransitionEvaluator().update(positioningResult, this);

        switch (radioUpdateResult.getRadioUpdateState()) {
            case STANDARD_UPDATE:
                estimator.resetUpdateCount();
                if (estimator.isSampleInRange()) {
                    estimator.enterNormal();
                }
                break;
            case SCAN_NOT_INFORMATIVE_RELATIVE_GRID:
            case NO_UPDATE_NO_RADIO:
                // After the switch to unavailable, control runs on into default and leaves the
                // switch.
                estimator.enterUnavailable();
            default:
                break;
        }

        // This check runs after the switch and can override any move; after enterNormal the
        // unstable count is zero, so it cannot fire then.
        if (estimator.isUnstableLimitExceeded()) {
            estimator.enterFallback();
        }

        estimator.onStateChanged(radioUpdateResult.getRadioUpdateState(), positioningResult);

        return radioUpdateResult;
    }

    @Override
    public boolean isNavFilterReliable() {
        return true;
    }

    @Override
    public LocationStatus getStatus() {
        return LocationStatus.UNDECIDED;
    }

    @Override
    public void checkReinit() {

    }

    @Override
    public String toString() {
        return "ReinitPerformedState{"
                + " status=" + getStatus()
                + ", isNavFilterReliable=" + isNavFilterReliable()
                + '}';
    }
}
