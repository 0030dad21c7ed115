package com.sellaren.ips.internal.obfuscated;

/**
 * One stride with length and heading.
 */
public class Step {
    /**
     * Source tag for steps.
     */
    public static final PositioningSource TYPE = PositioningSource.STEP;
	/**
	 * Step length in meter.
	 */
	public double length;
	
	/**
	 * Step heading in radian.
	 */
	public double heading;
	
	/**
	 * Construct a stride with the length in meters and heading in radians.
	 * @param lengthMeters Length in meter (m)
	 * @param headingRadians Heading in radian (rad)
	 */
	public Step(double lengthMeters, double headingRadians){
		length = lengthMeters;
		heading = headingRadians;
	}
	
	/**
	 * Copy constructor
	 * @param s Step to copy.
	 */
	public Step(Step s){
		length = s.length;
		heading = s.heading;
	}
	
	/**
	 * Gives a string representation of the Step.
	 */
	@Override
	public String toString(){
		return "Step; length = " + length + ", heading = " + heading + "\n";
	}
}
