/*
 * Minimal estimator that stays in InitialState. update forwards each result to the state and
 * records the returned update type, tick asks the state to check reinit, and revertToDefault does
 * nothing.
 */
package com.sellaren.ips.internal.obfuscated;

public class DefaultLocationEstimator implements LocationEstimator {
    /**
     * Reads NO_UPDATE until the first update call.
     */
    private RadioUpdateState updateType = RadioUpdateState.NO_UPDATE;
    protected LocationState state;

    private final NavSettings config;

    public DefaultLocationEstimator(NavSettings config) {
        this.config = config;
        // Nothing in this class replaces this state, so every call goes to InitialState.
        this.state = new InitialState();
    }

    @Override
    public LocationState getState() {
        return state;
    }

    @Override
    public void update(PositioningResult positioningResult) {
        final RadioUpdateResult updateResult = state.handleUpdate(positioningResult);
        updateType = updateResult.getRadioUpdateState();
    }

    @Override
    public LocationStatus getStatus() {
        return state.getStatus();
    }

    @Override
    public boolean isNavFilterReliable() {
        return state.isNavFilterReliable();
    }

    @Override
    public void tick() {
        state.checkReinit();
    }

    @Override
    public void revertToDefault() {

    }

    @Override
    public RadioUpdateState getUpdateType() {
        return updateType;
    }
}
