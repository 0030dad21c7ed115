/*
 * Callback that receives a batch of id and key pairs whenever keys are updated.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.List;

public interface KeysUpdateListener {
   void onKeysUpdated(List<IdKeyPair> keys);
}
