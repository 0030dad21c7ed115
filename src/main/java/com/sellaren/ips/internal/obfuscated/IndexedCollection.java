/*
 * Abstract serializable collection that exposes its set of indices and one payload per index.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.Serializable;

public abstract class IndexedCollection implements Serializable {

    public abstract int[] getIndices();

    public abstract BytePayload getElement(final int index);

}
