package com.sellaren.ips.internal.obfuscated;

/**
 * Location state with an unconfirmed status in which the navigation filter is still considered reliable.
 */
public class AbnormalState implements LocationState {

	private BaseLocationEstimator context;

	/*
	 * Constructor of the class
	 * @param context Used to access the location estimator state for the transition.
	 */
	public AbnormalState(BaseLocationEstimator context) {
		this.context = context;
	}

	/*
	 * Method invoked upon an update.
	 * A standard update transitions to the normal state, a reinit result to the reinit state,
	 * and missing or uninformative radio data to the unavailable state once the idle limit is exceeded.
	 * @param positioningResult information about the location update.
	 */
	@Override
	public RadioUpdateResult handleUpdate(PositioningResult positioningResult) {
		// This passes itself to evaluate, unlike the init state, so the evaluation can depend on
		// the current state.
		RadioUpdateResult radioUpdateState = context.getTransitionEvaluator().update(positioningResult, this);

		switch (radioUpdateState.getRadioUpdateState()) {
			case STANDARD_UPDATE:
				// The update count is reset before entering the normal state.
				context.resetUpdateCount();
				context.enterNormal();
				break;
			case LOCAL_REINIT:
			case FLOOR_REINIT:
			case GLOBAL_REINIT:
				context.enterReinit();
				break;
			case NO_UPDATE_NO_RADIO:
			case SCAN_NOT_INFORMATIVE_RELATIVE_GRID:
				// Missing or uninformative radio data leaves the state unchanged until the idle
				// limit is exceeded.
				if (context.isIdleLimitExceeded()) {
					context.enterUnavailable();
				}
				break;
			default:
				break;
		}

		// Listeners are notified after any transition, with the raw update state, even when no
		// state change occurred.
		context.onStateChanged(radioUpdateState.getRadioUpdateState(), positioningResult);
		return radioUpdateState;
	}

	@Override
	public boolean isNavFilterReliable() {
		return true;
	}

	@Override
	public LocationStatus getStatus() {
		return LocationStatus.UNCONFIRMED;
	}

	/*
	 * Transitions to the unavailable state once the extended count is reached.
	 */
	@Override
	public void checkReinit() {
		// Unlike handleUpdate, this check depends on the extended count, not on radio results.
		if (context.isExtendedCountReached()) {
			context.enterUnavailable();
		}
	}

	@Override
	public String toString() {
		return "AbnormalState{ " +
			"status=" + getStatus() +
			", isNavFilterReliable=" + isNavFilterReliable() +
			" }";
	}
}
