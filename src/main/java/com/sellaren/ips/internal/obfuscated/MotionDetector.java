/*
 * Sorts the user into standing, walking or running from a smoothed rate of speed updates, and
 * tells listeners when that class changes. Each updateSpeed call more than 0.25 s after the last
 * accepted one feeds 1/dt into an exponential average. decaySpeed shrinks the average between
 * updates, and setStatus turns the detector off or on. All three re-run the state machine, which
 * uses separate enter and stay thresholds.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.ArrayList;
import java.util.List;

public class MotionDetector {
  public enum MotionState {
    STANDING, WALKING, RUNNING, UNKNOWN}

  private MotionSettings settings;
  private MotionState state;
  private ServiceState status;

  private double speedEstimate;
  /**
   * Nanosecond timestamp of the last accepted update. It starts at 0, so the first call's dt is
   * measured from 0.
   */
  private long lastTimestamp;

  private List<MotionListener> listeners;

  public MotionDetector(MotionSettings settings) {
    listeners = new ArrayList<>();

    this.settings = settings;
    this.state = MotionState.STANDING;
    this.status = ServiceState.STARTED;
    this.lastTimestamp = 0;
    this.speedEstimate = 0.0;
  }

  private void updateState() {
    MotionState oldState = state;
    double speed;

    // A stopped detector goes to UNKNOWN with speed 0, and the estimate is cleared further down.
    if (status == ServiceState.STOPPED) {
      this.state = MotionState.UNKNOWN;
      speed = 0.0;
    } else {
      // Moving up to a state uses getRunThreshold or getStandingWalkThreshold, while staying in
      // RUNNING or WALKING uses the stay thresholds. UNKNOWN is handled exactly like STANDING.
      switch (state) {
        case STANDING:
          if (this.speedEstimate > settings.getRunThreshold()) {
            state = MotionState.RUNNING;
          } else if (this.speedEstimate > settings.getStandingWalkThreshold()) {
            state = MotionState.WALKING;
          } else {
            state = MotionState.STANDING;
          }
          break;
        case WALKING:
          if (this.speedEstimate > settings.getRunThreshold()) {
            state = MotionState.RUNNING;
          } else if (this.speedEstimate > settings.getWalkingStayThreshold()) {
            state = MotionState.WALKING;
          } else {
            state = MotionState.STANDING;
          }
          break;
        case RUNNING:
          if (this.speedEstimate > settings.getRunningStayThreshold()) {
            state = MotionState.RUNNING;
          } else if (this.speedEstimate > settings.getWalkingStayThreshold()) {
            state = MotionState.WALKING;
          } else {
            state = MotionState.STANDING;
          }
          break;
        case UNKNOWN:
          if (this.speedEstimate > settings.getRunThreshold()) {
            state = MotionState.RUNNING;
          } else if (this.speedEstimate > settings.getStandingWalkThreshold()) {
            state = MotionState.WALKING;
          } else {
            state = MotionState.STANDING;
          }
          break;
      }
      // Listeners receive the rate scaled by getStepScale, not the raw estimate.
      speed = speedEstimate * settings.getStepScale();
    }

    // Only the stopped branch can leave the state at UNKNOWN, so the average restarts from 0 once
    // the detector is started again.
    if (state == MotionState.UNKNOWN) {
      this.speedEstimate = 0;
    }

    // Listeners hear only transitions. A repeated state is not reported.
    if (!state.equals(oldState)) {
      notifyListeners(state, speed);
    }
  }

  public void addListener(MotionListener listener) {
    listeners.add(listener);
  }

  public double getSpeed() {
    return speedEstimate;
  }

  public void updateSpeed(long timestamp) {
    // For example, calls 0.5 s apart give dt 0.5 and a rate of 2. Calls 0.2 s apart are ignored
    // and do not move lastTimestamp.
    double dt = (timestamp - lastTimestamp) * 1e-9;

    if (0.25 < dt) { // only update when more than 0.25 s have passed since the last update
      // With smoothing factor 0.8, an estimate of 1.0 and dt 0.5, the new estimate is
      // 0.8*1.0+0.2*2 = 1.2.
      speedEstimate = settings.getSmoothingFactor() * speedEstimate
          + (1 - settings.getSmoothingFactor()) * (1 / dt);
      updateState();
      lastTimestamp = timestamp;
    }

  }

  public void notifyListeners(MotionState newState, double scale) {
    for (MotionListener listener : listeners) {
      listener.onMotionChanged(newState, scale);
    }
  }

  public void setStatus(ServiceState newStatus) {
    status = newStatus;
    updateState();
  }

  /**
   * Pulls the estimate toward 0 by the decay factor and re-evaluates the state, which can drop it
   * back to standing.
   */
  public void decaySpeed() {
    speedEstimate = settings.getSpeedDecay() * speedEstimate;
    updateState();
  }

  public MotionState getState() {
    // With detection disabled this reports UNKNOWN, but the internal state and listener
    // notifications keep running.
    if (settings.isMotionDetectionEnabled()) {
      return state;
    } else {
      return MotionState.UNKNOWN;
    }
  }
}
