/*
 * Open-addressing hash set of ints that marks a free slot with a sentinel value, emptyKey, instead
 * of a separate flag array. A lookup mixes the key, masks it to a slot, and probes backward until
 * it finds the key or a free slot. rehash swaps the sentinel for a random value that is not stored
 * and rewrites every free slot to match.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.Random;

public abstract class IntHashSetBase extends IntHashContainerBase implements IntHashOps, IntSetOps {
  int emptyKey;
  int[] keys;

  // Picks a new empty-slot marker that is neither the current one nor a stored key.
  private int newRandomKey() {
    int emptyKey = this.emptyKey;
    Random random = RandomProvider.random();

    int randomKey;
    do {
      randomKey = random.nextInt();
    } while (randomKey == emptyKey || this.indexOfKey(randomKey) >= 0);

    return randomKey;
  }

  @Override
  void allocateArrays(int size) {
    this.keys = new int[size];
    int emptyKeyMarker = this.emptyKey;
    // Java zero-fills new int arrays, so the fill is needed only for a nonzero marker.
    if (emptyKeyMarker != 0) {
      Arrays.fill(this.keys, emptyKeyMarker);
    }

  }

  final void initWith(HashSettings keyList, int noOfElements, int emptyKeyMarker) {
    this.emptyKey = emptyKeyMarker;
    // The marker is stored before init, so any allocateArrays call made during init fills the new
    // table with it.
    super.init(keyList, noOfElements);
  }

  @Override
  public void clear() {
    super.clear();
    Arrays.fill(this.keys, this.emptyKey);
  }

  public boolean contains(int element) {
    return this.indexOfKey(element) >= 0;
  }

  public boolean containsObject(Object o) {
    // A null argument throws NullPointerException, and a non-Integer argument throws
    // ClassCastException.
    return this.contains(((Integer) o).intValue());
  }

  // Linear probing backwards from the mixed hash; -1 when the key is absent.
  int indexOfKey(int key) {
    int emptyKeyMarker = this.emptyKey;
    // The marker can never be a stored key, so looking it up fails at once.
    if (key != emptyKeyMarker) {
      int[] keys = this.keys;
      // Masking with length minus one requires the table length to be a power of two.
      int mask = keys.length - 1;
      int pos = IntHashing.MIXER.mix(key) & mask;

      int entry;
      for (entry = keys[pos];
           entry != key; entry = keys[pos]) {

        // Reaching a free slot ends the probe chain, so the key is not in the set.
        if (entry == emptyKeyMarker) {
          return -1;
        }

        // Probing moves down one slot and wraps around: with eight slots (mask 7), slot 0 is
        // followed by slot 7.
        pos = pos - 1 & mask;
      }

      return pos;
    } else {
      return -1;
    }
  }

  int rehash() {
    // The count is read first and must end exactly one higher; any other change during the swap
    // throws ConcurrentModificationException.
    int modCount = this.modCount();
    int randomKey = this.newRandomKey();
    this.incrementModCount();
    // Free slots are rewritten to the new marker before the field changes, so the table and
    // emptyKey agree again once this returns.
    IntArrays.replaceAll(this.keys, this.emptyKey, randomKey);
    this.emptyKey = randomKey;
    if (modCount + 1 != this.modCount()) {
      throw new ConcurrentModificationException();
    } else {
      return randomKey;
    }
  }
}
