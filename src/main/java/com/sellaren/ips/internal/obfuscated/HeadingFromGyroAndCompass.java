/*
 * Estimates heading with a one-state Kalman filter. Gyro turn rates about the gravity direction,
 * taken from the AccLowPassFilter that onAcc feeds, predict the heading and grow its variance;
 * compass readings, levelled with the same gravity estimate and shifted by the declination,
 * correct it. onGyro and onHeading share one gyro timestamp and change state inside synchronized
 * blocks, then notify listeners outside them. Timed rate updates pass through a time-gap check,
 * and headings are sent only when HeadingUpdateTimeUtility allows them. Gaps of 2 s or more,
 * compass readings taken while the accelerometer countdown runs, and a NaN estimate all reset the
 * filter.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class HeadingFromGyroAndCompass
		extends ListenerHolder<HeadingListener2>
		implements HeadingEstimator {

	public static final class Companion {
		private Companion() {}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}

		public static final double computeDeclination(Companion instance,
				GeoCoordinate2D location) {
			return instance.declinationRad(location);
		}

		/**
		 * Converts the declination in degrees from MagneticDeclination to radians, with a constant
		 * year and a zero last argument. For example, 10° becomes about 0.1745 rad.
		 */
		private final double declinationRad(GeoCoordinate2D location) {
			double declination =
					new MagneticDeclination().declinationDegrees(
							location.getLatitude(),
							location.getLongitude(),
							2016,
							0.0);
			return declination / 180. * Math.PI;
		}		
	}

	// Attributes
	private final SensorParams para;
	private final AccLowPassFilter accLpFilter;
	private final HeadingUpdateTimeUtility timeUtil;
	/**
	 * Holds the most negative gap seen between gyroDeltaSec calls. It is written but never read
	 * here.
	 */
	private double minTimeGapSec;
	private double headingEst;
	/**
	 * Grows in each prediction and shrinks in each compass correction. reset sets it to 1000 so
	 * that the next compass reading dominates.
	 */
	private double headingVariance;

	private Double lastGyroRate = null;
	private long lastGyroTimeNanos;
	private long lastHeadingTimeNanos;
	/**
	 * Holds the last levelled compass heading. reset uses it to restart the estimate from the
	 * latest measurement.
	 */
	private Double lastHeadingMeasurement;

	/**
	 * Given in radians and added to every compass-derived heading.
	 */
	private double declination = 0.;
	public static final HeadingFromGyroAndCompass.Companion companion = new HeadingFromGyroAndCompass.Companion(
			(DefaultConstructorMarker) null);

	private final double headingFromHorizontal(double xHorizontal, double zHorizontal ) {
		// Calculate heading measurement
		double magHeading = -Math.atan2(xHorizontal, zHorizontal) + declination;
		return magHeading;
	}

	/**
	 * Both onGyro and onHeading use this method, so each one measures its gap from the other's
	 * last sample. A negative gap, for example 4.5e9 after 5e9 ns, returns 0 and leaves the stored
	 * time unchanged.
	 */
	private final double gyroDeltaSec(long nowNanos) {
		double dt = (nowNanos - lastGyroTimeNanos) * 1e-9;
		if(dt < 0) {
			if(dt<minTimeGapSec) {
				minTimeGapSec = dt;
			}
			dt = 0.0;
		} else {
			lastGyroTimeNanos = nowNanos;
		}
		return dt;
	}


	/**
	 * Lets the anonymous listener callback read lastGyroRate, which may already be null after a
	 * reset.
	 */
	public static final Double getLastGyroRate(HeadingFromGyroAndCompass estimator) {
		return estimator.lastGyroRate;
	}

	/**
	 * Example: dt=0.02 s and rate=0.5 rad/s add 0.01 rad. With variance 0.001, headingVariance
	 * grows by 0.0004·0.001 = 4e-7.
	 */
	private final void updateHeading(double dt, double rate, double variance) {
		// Process model
		headingEst += dt * rate;
		headingEst = this.wrapAngle(headingEst);
		headingVariance = headingVariance + dt * dt * variance;
	}
	/**
	 * Reads lastGyroRate when each listener is notified, not when the sample arrives. The rate
	 * goes into the listener's heading argument together with the heading-time gap dt.
	 */
	private final void emitHeading(long nowNanos, double dt) {
		if(this.isRateWithinLimit(dt)) {
			this.forEachListener(new Transform() {
				@Override
				public Object invoke(Object value) {
					this.notifyListener((HeadingListener2)value);
					return Unit.INSTANCE;
				}

				public final void notifyListener(HeadingListener2 it) {
					Intrinsics.checkNotNullParameter(it, "it");
					long time = nowNanos;
					Double rate = HeadingFromGyroAndCompass.getLastGyroRate(HeadingFromGyroAndCompass.this);
					if(rate == null) {
						// A rate cleared in the meantime skips this notification.
						return;
					}
					it.onTimedHeading(time, rate.doubleValue(), dt);
				}
			});
		}

	}

	/**
	 * Any gap of 2 s or more counts as too long. Callers reset the filter or skip notification on
	 * such a gap.
	 */
	private final boolean isRateWithinLimit(double dt) {
		return dt < 2.0;
	}

	private final double wrapAngle(double deltaRad) {
		return ArrayFilters.wrapAngle(deltaRad);
	}

	private final double headingDeltaSec(long nowNanos) {
		double heading_dt = (nowNanos - lastHeadingTimeNanos) * 1e-9;
		if (heading_dt < 0) {
			heading_dt = 0.0;
		} else {
			lastHeadingTimeNanos = nowNanos;
		}
		return heading_dt;
	}

	private final double computeHeading(Trackable mag) {
		double xHorizontal;
		double zHorizontal;
		// When the gravity estimate exists, removes the field's gravity component and rotates the
		// rest with rotateVector. The x and y of the result then give the heading. Before that,
		// the raw x and y are used.
		if (accLpFilter.isInitialized()) {
			Vector3 projection = accLpFilter.filterMotion((Positioned)mag);
			if (projection == null) {
				Intrinsics.throwNpe();
			}

			Vector3 vec = accLpFilter.rotateVector((Vector3)projection);
			if (vec == null) {
				Intrinsics.throwNpe();
			}

			xHorizontal = vec.x();
			zHorizontal = vec.y();
		} else {
			xHorizontal = mag.getPosition().x();
			zHorizontal = mag.getPosition().y();
		}

		return this.headingFromHorizontal(xHorizontal, zHorizontal);
	}

	/**
	 * Clears the gravity filter, so filterGyro returns null and headings use unlevelled axes until
	 * the next onAcc call.
	 */
	private final void reset() {
		this.accLpFilter.reset();
		Double lastHeading = this.lastHeadingMeasurement;
		if(lastHeading != null) {
			this.headingEst = lastHeading.doubleValue();
		}

		this.headingVariance = 1000.0;
		this.lastGyroRate = (Double)null;
	}

	private final void emitIfAdvanced(long nowNanos) {
		// A NaN estimate resets the filter instead of notifying listeners. Otherwise, shouldReport
		// decides whether enough time or turning has passed.
		final double heading = this.headingEst % (2 * Math.PI);
		if(Double.isNaN(heading)) {
			this.reset();
		} else {
			if(this.timeUtil.shouldReport(heading, nowNanos)) {
				this.forEachListener(new Transform() {
					@Override
					public Object invoke(Object value) {
						this.applyHeading((HeadingListener2)value);
						return Unit.INSTANCE;
					}

					public final void applyHeading(HeadingListener2 it) {
						Intrinsics.checkNotNullParameter(it, "it");
						it.onHeading(heading);
					}
				});
			}

		}
	}

	/**
	 * This is the Kalman correction, with measurement noise 0.1, or 0 when heading is disabled.
	 * Right after reset, K = 1000/1000.1 ≈ 0.9999, so the estimate jumps almost fully to the
	 * compass heading and the variance drops to about 0.1.
	 */
	private final void updateFromCompass(Trackable mag) {
		double gain = 0.;
		if (para.isHeadingEnabled()) {
			gain = 0.1;
		}
		double heading = this.computeHeading(mag);
		double headingError = this.wrapAngle(heading - this.headingEst);
		double K = this.headingVariance / (gain + this.headingVariance);
		this.headingEst += K * headingError;
		this.headingEst = this.wrapAngle(this.headingEst);
		this.headingVariance *= (1 - K);

		this.lastHeadingMeasurement = heading;
	}

	@Override
	public void clear() {
		synchronized(this) {
			reset();
			Unit unit = Unit.INSTANCE;
		}
	}

	@Override
	public void onGyro(Locatable gyro) {
		Intrinsics.checkNotNullParameter(gyro, "gyro");

		// Needs both gyro and heading enabled. Otherwise the sample changes no state and triggers
		// no notification.
		if(!para.isGyroEnabled()) {
			return;
		}

		if (!para.isHeadingEnabled()) {
			return;
		}

		double dtHeading = 0.;
		synchronized(this) {
			double dtGyro = 0.;
			final double gyroVariance = 0.001;
			final double noGyroVariance = 4.;

			dtGyro = this.gyroDeltaSec(gyro.getTimeNanos());
			dtHeading = this.headingDeltaSec(gyro.getTimeNanos());

				// A gyro gap of 2 s or more resets the filter and returns before any listener is
				// notified.
				if (!this.isRateWithinLimit(dtGyro)) {
					reset();
					return;
				}

				// filterGyro returns null until the first accelerometer sample arrives. The
				// prediction then uses zero rate with the large variance 4, and 0 is stored as the
				// last rate.
				Double mav = this.accLpFilter.filterGyro(gyro);
				if (mav != null) {
					this.updateHeading(dtGyro, mav.doubleValue(), gyroVariance);
				} else {
					mav = 0.;
					this.updateHeading(dtGyro, 0.0, noGyroVariance);
				}

				this.lastGyroRate = mav;
		}

		// Emit new heading if there was any
		emitHeading(gyro.getTimeNanos(), dtHeading);
		this.emitIfAdvanced(gyro.getTimeNanos());
	}

	@Override
	public void onHeading(Trackable headingMeasurement) {
		Intrinsics.checkNotNullParameter(headingMeasurement, "headingMeasurement");

		// A running countdown means recent accelerometer motion was above the AccLowPassFilter
		// threshold. The compass reading is then dropped and the filter reset.
		if(this.accLpFilter.isCountingDown()) {
			synchronized(this) {
				this.reset();
			}
		} else {
			synchronized(this) {
				double noGyroVariance = 4.;
				double gyroVariance = 0.001;
				// Predicts forward to the compass time using the last gyro rate before correcting.
				// Without a rate, it predicts zero turn with variance 4.
				double dtCompass = this.gyroDeltaSec(headingMeasurement.getTimeNanos());
				if (!this.isRateWithinLimit(dtCompass)) {
					this.reset();
					return;
				} else {
					Double lastRate = this.lastGyroRate;
					if (lastRate == null) {
						this.updateHeading(dtCompass, 0.0, noGyroVariance);
					} else {
						if (lastRate == null) {
							Intrinsics.throwNpe();
						}

						this.updateHeading(dtCompass, lastRate.doubleValue(), gyroVariance);
					}

					this.updateFromCompass(headingMeasurement);
				}

				Unit unit = Unit.INSTANCE;
			}

			this.emitIfAdvanced(headingMeasurement.getTimeNanos());
		}
	}

	@Override
	public void onMotionState(ServiceState motionSensorState) {
		Intrinsics.checkNotNullParameter(motionSensorState, "motionSensorState");
	}

	/**
	 * The gravity estimate that this call updates is used by onGyro, onHeading and computeHeading.
	 */
	@Override
	public void onAcc(Anchorable acc) {
		Intrinsics.checkNotNullParameter(acc, "acc");
		synchronized(this) {
			this.accLpFilter.update(acc);
			Unit unit = Unit.INSTANCE;
		}

	}

	@Override
	public void onLocation(GeoCoordinate2D locForDeclination) {
		Intrinsics.checkNotNullParameter(locForDeclination, "locForDeclination");
		declination = Companion.computeDeclination(companion,locForDeclination);
	}

	@Override
	public String toString() {
		return "HeadingFromGyroAndCompass{lastTimeInNanos=" + this.lastGyroTimeNanos + ", headingEst=" + this.headingEst + ", headingP=" + this.headingVariance + ", lastRotation=" + this.lastGyroRate + ", declination=" + this.declination+'}';
	}

	/**
	 * reset runs last, so a new estimator starts at heading 0 with variance 1000 and no gyro rate.
	 */
	public HeadingFromGyroAndCompass(double declination, AccLowPassFilter accLpFilter, HeadingUpdateTimeUtility timeUtil , SensorParams para) {
		Intrinsics.checkNotNullParameter(accLpFilter, "accLpFilter");
		Intrinsics.checkNotNullParameter(timeUtil, "timeUtil");
		Intrinsics.checkNotNullParameter(para, "para");
		this.declination = declination;
		this.accLpFilter = accLpFilter;
		this.timeUtil = timeUtil;
		this.para = para;
		this.reset();
	}

	public HeadingFromGyroAndCompass(double declination, SensorParams para) {
		this(declination, new AccLowPassFilter(), new HeadingUpdateTimeUtility(para), para);
	}

}
