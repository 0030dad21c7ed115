package com.sellaren.ips.internal.obfuscated;

/**
 * State of the location estimator before a location is available.
 */
public class InitLocationNotAvailableState implements LocationState {
	private BaseLocationEstimator context;

	/**
	 * InitLocationNotAvailableState needs to access the location estimator context, to initiate the transitions.
	 * @param context the location estimator
	 */
	public InitLocationNotAvailableState(BaseLocationEstimator context) {
		this.context = context;
	}

	/**
	 * Transitions to the reinit state when the update result asks for a reinit.
	 *
	 * @param positioningResult the update information.
	 */
	@Override
	public RadioUpdateResult handleUpdate(PositioningResult positioningResult) {
		// The single-argument evaluate is used here, without passing the current state.
		RadioUpdateResult result = context.getTransitionEvaluator().update(positioningResult);

		// Only reinit results leave this state; standard updates are ignored until a reinit
		// succeeds.
		switch (result.getRadioUpdateState()) {
			case LOCAL_REINIT:
			case FLOOR_REINIT:
			case GLOBAL_REINIT:
				context.enterReinit();
				break;
			default:
				break;
		}

		// The notification happens for every update, including those that cause no transition.
		context.onStateChanged(result.getRadioUpdateState(), positioningResult);
		return result;
	}


	/**
	 * As long as the position is not available, the navigation filter is not reliable.
	 * @return false
	 */
	@Override
	public boolean isNavFilterReliable() {
		return false;
	}

	@Override
	public LocationStatus getStatus() {
		return LocationStatus.NO_LOCATION_AVAILABLE;
	}

	/**
	 * No time-based transition exists while waiting for the first location.
	 */
	@Override
	public void checkReinit() {
		//do nothing
	}

	@Override
	public String toString() {
		return "InitLocationNotAvailableState{ status=" + getStatus() + ", isNavFilterReliable=" + isNavFilterReliable() + "}";
	}
}
