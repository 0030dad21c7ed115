/*
 * Object set that is both an ObjCollection from the collections library and a java.util.Set.
 */
package com.sellaren.ips.internal.obfuscated;
import com.koloboke.collect.ObjCollection;

import java.util.Set;

public interface SetView<E> extends ObjCollection<E>, Set<E> {
}
