/*
 * Keeps every scan. It returns a new ArrayList holding the input's elements, so callers can modify
 * the result.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.ArrayList;
import java.util.List;

public class NoRejectionFilter implements RejectionFilter {

    @Override
    public List<PositionFix> filter(List<? extends PositionFix> positionFixes) {
        return new ArrayList<>(positionFixes);
    }
}
