/*
 * State with status CONFIRMED. Each result goes to the transition evaluator: a standard update
 * restarts the update count, any reinit kind switches to reinit, and the listed no-update kinds
 * drop to recovery. Through tick, checkReinit also drops to recovery once the count reaches the
 * threshold without a standard update in between.
 */
package com.sellaren.ips.internal.obfuscated;

public class NormalState implements LocationState {
    private BaseLocationEstimator estimator;

    public NormalState(BaseLocationEstimator estimator) {
        this.estimator = estimator;
    }

    @Override
    public RadioUpdateResult handleUpdate(PositioningResult positioningResult) {

        RadioUpdateResult radioUpdateResult = estimator.getTransitionEvaluator().update(positioningResult, this);

        switch (radioUpdateResult.getRadioUpdateState()) {
            case STANDARD_UPDATE:
                // Resetting the count here is what keeps checkReinit from leaving this state while
                // standard updates keep arriving.
                estimator.resetUpdateCount();
                break;
            case LOCAL_REINIT:
            case FLOOR_REINIT:
            case GLOBAL_REINIT:
                estimator.enterReinit();
                break;
            case NO_UPDATE:
            case NO_UPDATE_HEALTHSTATE:
            case NO_UPDATE_FEW_RADIO:
            case NO_UPDATE_FEW_RADIO_REINIT:
            case SCAN_NOT_INFORMATIVE_RELATIVE_GRID:
            case NO_UPDATE_NO_RADIO:
                estimator.enterRecovery();
                break;
            // Any other update kind keeps the normal state.
            default:
                break;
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
        return LocationStatus.CONFIRMED;
    }

    @Override
    public void checkReinit() {
        // Example: with threshold 5, a standard update sets the count to 0, and after five ticks 5
        // >= 5 moves to recovery.
        if (estimator.isUpdateCountReached()) {
            estimator.enterRecovery();
        }
    }

    @Override
    public String toString() {
        return "NormalState{"
                + " status=" + getStatus()
                + ", isNavFilterReliable=" + isNavFilterReliable()
                + ' ' + '}';
    }
}
