package com.sellaren.ips;

import java.util.Date;

/**
 * Value object holding device heading information
 */
public class Heading {

    /**
     * The angle is stored as given, with no range check or normalisation.
     */
    private final double angle;

    private final Date time;

    /**
     * Creates a new instance
     *
     * @param angle the heading angle
     * @param time  the time at which the heading was calculated
     */
    public Heading(double angle, Date time) {
        this.angle = angle;
        // The Date is stored and returned as the same reference, so changing it outside changes
        // this heading.
        this.time = time;
    }

    /**
     * @return the heading angle
     */
    public double getAngle() {
        return angle;
    }

    /**
     * @return the time at which the heading was calculated
     */
    public Date getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "Heading{" +
                "time=" + time +
                ", angle=" + angle +
                '}';
    }

}
