/*
 * Contract for a source that tracks map updates, exposes the current positioning map and publishes
 * load failures.
 */
package com.sellaren.ips.internal;

import com.sellaren.ips.SellarenIPSError;
import com.sellaren.ips.internal.obfuscated.Observable;
import com.sellaren.ips.internal.obfuscated.NetworkMap;

public interface MapDataSource {
  void subscribe();

  NetworkMap getPositioningMap();

  Observable<SellarenIPSError> getLoadFailures();
}
