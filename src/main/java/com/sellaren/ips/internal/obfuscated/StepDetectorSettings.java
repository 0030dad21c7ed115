package com.sellaren.ips.internal.obfuscated;

/**
 * Parameters to be able to tune step detection.
 *
 */
public interface StepDetectorSettings extends MotionSettings {

	/**
	 * in m/s^2
	 */
	double getStepThreshold3();

	/**
	 * In seconds The length of the acc buffer for which the step detection is applied.
	 */
	double getBufferLengthSec();
}
