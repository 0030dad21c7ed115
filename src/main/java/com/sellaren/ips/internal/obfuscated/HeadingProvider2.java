/*
 * Extends the elapsed-time contract with a single heading getter.
 */
package com.sellaren.ips.internal.obfuscated;

public interface HeadingProvider2 extends ElapsedTime {

    double getHeading();

}
