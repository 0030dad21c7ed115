package com.sellaren.ips.internal.obfuscated;

/**
 * Provides interface definitions for likelihood models.
 */
public interface LikelihoodModel {

    /**
     * Returns the average level over the given range.
     *
     * @param levels    The signal levels.
     * @param fromIndex The start of the range.
     * @param toIndex   The end of the range (exclusive).
     * @return The average level.
     */
    double averageLevel(double[] levels, int fromIndex, int toIndex);


    /**
     * Returns whether or not the given signal level is valid according to
     * the used likelihood model.
     *
     * @param level The signal level.
     * @return <code>true</code> if the signal level is valid, <code>false</code> otherwise.
     */
    boolean isValidLevel(double level);


    /**
     * Returns whether or not the given signal level is valid for the used
     * likelihood model with respect to a given signal vector.
     *
     * @param level  The signal level.
     * @param vector The signal vector.
     * @return <code>true</code> if the signal level is valid, <code>false</code> otherwise.
     * @see SignalVector
     */
    boolean isValidLevelFor(double level, CategorizedRadioScan vector);


    /**
     * Returns whether or not the given signal vector is valid according to
     * the used likelihood model.
     *
     * @param vector The signal vector.
     * @return <code>true</code> if the signal vector is valid, <code>false</code> otherwise.
     */
    boolean isValidFor(CategorizedRadioScan vector);


    /**
     * Returns whether or not the given signal level is equal to or below the
     * detection limit.
     *
     * @param level The signal level.
     * @return <code>true</code> if the signal level is equal to or below the detection limit.
     * @see #isStrongLevel(double)
     */
    boolean isBelowLevel(double level);


    /**
     * Returns whether or not the given signal level is within the valid level range.
     *
     * @param level The signal level.
     * @return <code>true</code> if the signal level is with in the valid level range.
     * @see #isStrongLevel(double)
     */
    boolean isWithinRange(double level);


    /**
     * Returns whether or not the given signal level is strong.
     *
     * @param level The signal level.
     * @return <code>true</code> if the signal is strong.
     * @see #isBelowLevel(double)
     */
    boolean isStrongLevel(double level);


    /**
     * Returns whether or not the given signal level is considered as weak.
     *
     * @param level The signal level.
     * @return <code>true</code> if the signal level is considered as weak.
     * @see #isBelowLevel(double)
     */
    boolean isWeakLevel(double level);
}
