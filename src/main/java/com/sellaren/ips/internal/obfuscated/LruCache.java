/*
 * Caps a LinkedHashMap at maxSize entries by evicting when entries are inserted. The
 * collection-view and size overrides just call the superclass.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

// Access-ordered map that drops the least recently used entry once maxSize is exceeded
public final class LruCache<K, V> extends LinkedHashMap<K, V> {
    private final int maxSize;

    public LruCache(int maxSize) {
        // true selects access order, so each get or put moves an entry to the end.
        super(16, 0.75f, true);

        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> entry) {
        // Checked after each put. With maxSize 2, a third key makes size 3 and the eldest entry
        // goes. With maxSize 0 or less, each new entry is removed at once.
        return size() > maxSize;
    }

    public int baseSize() {
        return super.size();
    }

    public Collection baseValues() {
        return super.values();
    }

    public Set baseEntrySet() {
        return super.entrySet();
    }

    public Set baseKeySet() {
        return super.keySet();
    }

    @Override
    public final int size() {
        return this.baseSize();
    }

    @Override
    public final Collection<V> values() {
        return this.baseValues();
    }

    @Override
    public final Set<Map.Entry<K, V>> entrySet() {
        return this.baseEntrySet();
    }

    @Override
    public final Set<K> keySet() {
        return this.baseKeySet();
    }
}
