package com.sellaren.ips.internal.obfuscated;

import java.util.ArrayList;
import java.util.List;

/**
 * Class buffers the latest acceleration values.
 *
 */
public class AccelerationBuffer {

	/**
	 * Class to save acceleration magnitudes with time.
	 */
	private class Magnitude {
		public final long timeNanos; // in ns
		public final double magnitude; // in m/s^2
		
		public Magnitude(long timeNanos, double magnitude) {
			this.timeNanos = timeNanos;
			this.magnitude = magnitude;
		}

		@Override
		public String toString() {
			return "AccMagnitude [timeInNano=" + timeNanos + ", accMagnitude=" + magnitude + "]";
		}
	}
	
	/**
	 * Class to save extreme values of acceleration indicating a step.
	 */
	private class Extremes {
		public final Magnitude min;
		public final Magnitude max;
		
		public Extremes(Magnitude min, Magnitude max) {
			this.min = min;
			this.max = max;
		}
	}
	
	
	/**
	 * Length of acceleration buffer in seconds.
	 */
	private double bufferLengthSec; 
	
	/**
	 * List of accelerations.
	 */
	private List<Magnitude> buffer;
	
	/**
	 * Configuration of step detector.
	 */
	private StepDetectorSettings config;

	/**
	 * Creates AccelerationBuffer with specified buffer length and parameter set.
	 * @param bufferLengthSeconds
	 * @param config
	 */
	public AccelerationBuffer(double bufferLengthSeconds, StepDetectorSettings config) {
		this.bufferLengthSec = bufferLengthSeconds;
		this.config = config;
		buffer = new ArrayList<>();
	}
	
	/**
	 * Adds an acceleration magnitude to the buffer.
	 * @param sample buffered acceleration
	 */
	private void addSample(Magnitude sample) {
		buffer.add(sample);	
		trimBuffer();
	}
	
	/**
	 * Removes oldest entry in buffer and calls again until buffer is short enough to 
	 * represent <code>bufferLengthSec</code> seconds of acceleration values.
	 */
	private void trimBuffer(){
		if(buffer.size() < 2){
			return;
		}
		// Measured from the oldest to the newest sample; the oldest is dropped until the span is
		// at most bufferLengthSec.
		if((buffer.get(buffer.size()-1).timeNanos - buffer.get(0).timeNanos) * 1e-9 > bufferLengthSec){
			buffer.remove(0);
			// Recurses once per removed sample.
			trimBuffer();
		}
	}
	
	/**
	 * Computes magnitude of acceleration and adds value to buffer.
	 * @param acc acceleration values of one sensor update.
	 */
	public void addAccSample(Anchorable acc){
		// evaluates magnitude of acceleration
		double magnitude = acc.getPosition().length();
		
		// add sample to buffer
		addSample(new Magnitude(acc.getTimeNanos(), magnitude));
	}
	
	/**
	 * Decides if a step candidate exists. This means that if at least two acceleration values were buffered, if
	 * the local minimum and maximum could be identified, if the minimum appears before the maximum is reached and 
	 * the difference exceeds the predefined threshold, then this method returns true.
	 * @return true, if there is a step candidate
	 */
	public boolean hasStepCandidate(){
		// With fewer than two samples, min and max would be the same sample.
		if(buffer.size() < 2){
			return false; // not enough samples to compute minimum and maximum
		}
		
		// find local minimum and maximum
		Extremes extremes = findExtremes();

		// check for both values
		if(extremes.min == null || extremes.max == null){
			return false; // min or max not found
		}
		
		// check time
		boolean minFirst = extremes.min.timeNanos < extremes.max.timeNanos;
		
		// evaluates if there is a step
		return ((extremes.max.magnitude - extremes.min.magnitude) > config.getStepThreshold3()) && minFirst;
	}
	
	/**
	 * Uses all buffered acceleration values to find extreme values.
	 * @return minimum and maximum found
	 */
	public Extremes findExtremes(){
		Magnitude min = null;
		Magnitude max = null;
		for(Magnitude mag: buffer){
			// Strict comparisons keep the earliest of equal extremes.
			if(min==null || mag.magnitude<min.magnitude) {
				min = mag;
			}
			if(max==null || mag.magnitude>max.magnitude){
				max = mag;
			}
		}
		return new Extremes(min, max);
	}
	
	@Override
	public String toString() {
		return "AccelerationBuffer [bufferLengthInSec=" + bufferLengthSec + ", current buffer size=" + buffer.size() + ", buffer=" + buffer + "]";
	}
}
