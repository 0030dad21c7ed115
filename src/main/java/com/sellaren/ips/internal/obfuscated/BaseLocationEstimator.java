/*
 * Runs a location state machine. update hands each positioning result to the current state, whose
 * handleUpdate may switch states through the enter methods. It then records the update type and
 * refreshes the unstable, idle and failure counters for whichever state is now in place. tick adds
 * one to updateCount and lets the current state react through checkReinit. Subclasses must fill
 * the state fields and currentState before update, getStatus or tick is called. The states read
 * the counters through the public predicates.
 */
package com.sellaren.ips.internal.obfuscated;

public abstract class BaseLocationEstimator implements LocationEstimator {

    private final FilterConfig config;
    private final RadioUpdateHandler transitionEvaluator;
    private final ScanSource scanSource;

    protected LocationState currentState;
    protected LocationState normalState;
    protected LocationState recoveryState;
    protected LocationState unavailableState;
    protected LocationState fallbackState;
    protected LocationState reinitState;

    /**
     * Counts ticks since the last reset. It starts at the threshold, so isUpdateCountReached is
     * already true before the first reset.
     */
    private int updateCount;

    /**
     * Counts consecutive updates that ended outside the CONFIRMED and UNCONFIRMED statuses; it is
     * zeroed whenever such a status is entered.
     */
    private int unstableCount;

    private int failureCount;
    private int idleCount;
    private RadioUpdateState lastUpdateType;

    public BaseLocationEstimator(FilterConfig config,
                                 RadioUpdateHandler transitionEvaluator,
                                 ScanSource scanSource) {
        this.config = config;
        this.transitionEvaluator = transitionEvaluator;
        this.scanSource = scanSource;
        this.updateCount = config.getUpdateCountThreshold();
        this.unstableCount = 0;
        this.failureCount = 0;
        this.idleCount = 0;
        this.lastUpdateType = RadioUpdateState.NO_UPDATE;
    }

    private void setCurrentState(LocationState locationState) {
        currentState = locationState;
        // The status checked here is the one of the state that was just set.
        if (isConfirmedOrUnconfirmed()) {
            unstableCount = 0;
        }
    }

    private void recordUpdate(RadioUpdateResult result) {
        // An informative scan clears the failure streak, NO_UPDATE_RADIO_TYPE_NOT_IN_MAP leaves it
        // unchanged, and any other result adds one.
        if (result.isScanInformative()) {
            failureCount = 0;
        } else if (result.getRadioUpdateState() != RadioUpdateState.NO_UPDATE_RADIO_TYPE_NOT_IN_MAP) {
            failureCount++;
        }
    }

    private boolean isStrongSample(MapPosEstimate latestSample) {
        return latestSample.getPosStdDev() > config.getUpperSignalThreshold();
    }

    private boolean isWeakSample(MapPosEstimate latestSample) {
        return latestSample.getFloorNrProbability() < config.getLowerSignalThreshold();
    }

    private void updateUnstableCounter() {
        unstableCount = isConfirmedOrUnconfirmed() ? 0 : unstableCount + 1;
    }

    private void updateIdleCounter() {
        idleCount = lastUpdateType == RadioUpdateState.STANDARD_UPDATE ? 0 : idleCount + 1;
    }

    private boolean isFailureLimitExceeded() {
        final boolean failureCheckEnabled = config.isReinitEnabled();
        // Example: with failure limit 3, the fourth consecutive counted failure enters fallback;
        // with reinit disabled the count never triggers it.
        return failureCheckEnabled && failureCount > config.getFailureLimit();
    }

    private MapPosEstimate fetchLatestSample() {
        return scanSource.getSample(new NavHeadingEstimate());
    }

    @Override
    public LocationState getState() {
        return currentState;
    }

    /**
     * Empty hook that the states call after each handled update; subclasses in this package may
     * override it.
     */
    void onStateChanged(RadioUpdateState state, PositioningResult positioningResult) {
    }

    @Override
    public void update(PositioningResult positioningResult) {
        // The state handles the result first, so the counters below see the state it switched to,
        // while a state reading unstableCount inside handleUpdate sees the value left by earlier
        // updates.
        final RadioUpdateResult updateResult = currentState.handleUpdate(positioningResult);
        lastUpdateType = updateResult.getRadioUpdateState();
        updateUnstableCounter();
        updateIdleCounter();
        recordUpdate(updateResult);
        if (isFailureLimitExceeded()) {
            enterFallback();
        }
    }

    @Override
    public LocationStatus getStatus() {
        return currentState.getStatus();
    }

    @Override
    public boolean isNavFilterReliable() {
        return currentState.isNavFilterReliable();
    }

    @Override
    public void tick() {
        updateCount++;
        currentState.checkReinit();
    }

    @Override
    public void revertToDefault() {
        enterUnavailable();
    }

    @Override
    public RadioUpdateState getUpdateType() {
        return lastUpdateType;
    }

    void enterNormal() {
        setCurrentState(normalState);
        resetUpdateCount();
    }

    void enterRecovery() {
        setCurrentState(recoveryState);
    }

    void enterUnavailable() {
        setCurrentState(unavailableState);
    }

    void enterReinit() {
        setCurrentState(reinitState);
    }

    void enterFallback() {
        setCurrentState(fallbackState);
        // Reset here explicitly because setCurrentState only resets the count when the new status
        // is CONFIRMED or UNCONFIRMED.
        unstableCount = 0;
    }

    public void resetUpdateCount() {
        updateCount = 0;
    }

    public boolean isUpdateCountReached() {
        return updateCount >= config.getUpdateCountThreshold();
    }

    public boolean isExtendedCountReached() {
        return updateCount >= config.getExtendedUpdateThreshold();
    }

    public RadioUpdateHandler getTransitionEvaluator() {
        return transitionEvaluator;
    }

    public boolean isSampleInRange() {
        final MapPosEstimate latestSample = fetchLatestSample();
        // In range means the position std dev is at most the upper threshold and the floor
        // probability is at least the lower one.
        return !isStrongSample(latestSample) && !isWeakSample(latestSample);
    }

    public boolean isUnstableLimitExceeded() {
        return unstableCount > config.getUnstableLimit();
    }

    public boolean isIdleLimitExceeded() {
        // Example: with idle limit 3, this returns true once idleCount is 3 or more.
        return idleCount + 1 > config.getIdleLimit();
    }

    public boolean isConfirmedOrUnconfirmed() {
        return currentState.getStatus().equals(LocationStatus.CONFIRMED) || currentState.getStatus().equals(LocationStatus.UNCONFIRMED);
    }
}
