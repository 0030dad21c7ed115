package com.sellaren.ips.internal.obfuscated;

/**
 * Class detects steps. Acceleration values are buffered in {@link AccelerationBuffer} and uses
 * local extremas to decide if a step is performed.
 *
 */
public class StepDetector implements MotionListener {

	/**
	 * Buffer with past accelerations.
	 */
	private AccelerationBuffer accBuffer;

	/**
	 * Listener to inform listeners about detected steps.
	 */
	private StepDetectorListener stepListener;

	/**
	 * Contains walking state and frequency of steps
	 */
	private final MotionDetector walkingTracker;

	/**
	 * Settings of step detector.
	 */
	private final StepDetectorSettings config;

	/**
	 * If a step candidate was found in the last updates.
	 */
	private boolean stepCandidateDetected;

	/**
	 * Time in seconds until which newly detected steps are ignored.
	 */
	private double cooldownUntilSec;

	/**
	 * Time of last buffered acceleration.
	 */
	private long lastTimeNanos;

	/**
	 * Buffer length of accelerations.
	 */
	private double bufferLengthSec;

	/**
	 * Creates a StepDetector with given configuration.
	 * @param config configuration of step detector
	 */
	public StepDetector(StepDetectorSettings config) {
		this.config = config;
		walkingTracker = new MotionDetector(config);
		walkingTracker.addListener(this);
		stepCandidateDetected = false;
		cooldownUntilSec = 0;

		updateBufferLength(true);
	}

	/**
	 * Creates a new accelerometer buffer with the buffer length given by the configuration.
	 * The old buffer is discarded.
	 *
	 * @param force true forces buffer length update even if length is the same
	 */
	private void updateBufferLength(boolean force) {
		// Replacing the buffer discards the buffered samples.
		if(force || bufferLengthSec != config.getBufferLengthSec())
		{
			bufferLengthSec = config.getBufferLengthSec();
			accBuffer = new AccelerationBuffer(bufferLengthSec, config);
		}
	}

	/**
	 * Add acceleration sample to buffer.
	 * @param acc acceleration samples
	 */
	private void addAccSample(Anchorable acc){
		accBuffer.addAccSample(acc);
		lastTimeNanos = acc.getTimeNanos();
	}

	/**
	 * Check buffer if step candidate exists.
	 */
	private void detectStep() {
		if(!config.isMotionDetectionEnabled()) {
			return;
		}

		// Cooldown of one buffer length after a candidate.
		if(cooldownUntilSec > (lastTimeNanos*1E-9)) {
			return; // the vibration of a step would be detected multiple times here
		}

		final boolean wasDetected = stepCandidateDetected;
		stepCandidateDetected = accBuffer.hasStepCandidate();
		// Rising edge: only the first detection of a candidate counts.
		final boolean isNewCandidate = stepCandidateDetected && !wasDetected;

		if(stepCandidateDetected) {
			// start step cool down
			cooldownUntilSec = (lastTimeNanos*1E-9) + bufferLengthSec;
		}

		// The speed decays on every non-candidate sample outside cooldown.
		if(!stepCandidateDetected) { // a step was not detected for a buffer length
			walkingTracker.decaySpeed();
		}

		// call notifyStep() only if the last method call was false in order to only notify the listeners
		// once per step.
		if(isNewCandidate) {
			notifyStep();
		}
	}

	private void notifyStep() {
		// The speed updates only when a listener exists.
		if(stepListener != null) {
			stepListener.onStepTime(lastTimeNanos);
			walkingTracker.updateSpeed(lastTimeNanos);
		}
	}

	public MotionDetector.MotionState getWalkingState() {
		return walkingTracker.getState();
	}

	/**
	 * Sets the step listener.
	 *
	 * @param stepListener listener to be called on step events
	 */
	public void setStepListener(StepDetectorListener stepListener) {
		this.stepListener = stepListener;
	}

	@Override
	public void onMotionChanged(MotionDetector.MotionState state, double speedInHz) {
		// Throws if no listener is set.
		this.stepListener.onStep(state, speedInHz);
	}

	public void onMotionState(ServiceState motionSensorState) {
		walkingTracker.setStatus(motionSensorState);
	}

	public void onAcc(Anchorable acc) {
		// The sample is buffered before detection, so lastTimeNanos is current.
		addAccSample(acc);
		detectStep();
	}

	public double getStepFrequency() {
		return this.walkingTracker.getSpeed();
	}

	@Override
	public String toString() {
		String res = "stepThreshold:" + config.getStepThreshold3();
		res += ", \t stepLength:" + config.getStepScale();
		res += ", \t stepFreq:" + this.walkingTracker.getSpeed();
		res += ", \t walkingState:" + this.walkingTracker.getState();
		res += ", \t stepCandidateIsDetected:" + stepCandidateDetected;
		return res;
	}
}
