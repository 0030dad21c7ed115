/*
 * Calls the singleton RadioResidualMethodAndroidFromTrimmed.INSTANCE directly. A label that names
 * no RadioBiasModelType, such as "gaussian", gives UNDEFINED instead of an exception.
 */
package com.sellaren.ips.internal.obfuscated;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The radioResidualMethod setting is read from a trimmed label, matched ignoring case. */
public class RadioResidualMethodParsingTest {

    @Test
    public void labelsAreTrimmedAndMatchedIgnoringCase() {
        // Leading blanks and a trailing newline are both dropped.
        assertEquals(RadioBiasModelType.RELATIVE_CAPPED,
                RadioResidualMethodAndroidFromTrimmed.INSTANCE.invoke("  relative_capped\n"));
        assertEquals(RadioBiasModelType.RAO_BLACKWELLIZED_LINE,
                RadioResidualMethodAndroidFromTrimmed.INSTANCE.invoke("Rao_Blackwellized_Line"));
    }

    @Test
    public void unknownLabelsGiveUndefined() {
        assertEquals(RadioBiasModelType.UNDEFINED, RadioResidualMethodAndroidFromTrimmed.INSTANCE.invoke("gaussian"));
    }
}
