/*
 * Set of ints that is both a primitive IntCollection and a boxed java.util.Set<Integer>.
 */
package com.sellaren.ips.internal.obfuscated;
import com.koloboke.collect.IntCollection;

import java.util.Set;

public interface IntSetView extends IntCollection, Set<Integer> {
}
