package com.sellaren.ips.internal;

import com.sellaren.ips.SellarenIPSError;
import com.sellaren.ips.internal.obfuscated.EventStream;
import com.sellaren.ips.internal.obfuscated.NetworkMap;

/**
 * Supplies one positioning network map and publishes map load errors as they happen.
 */
public interface MapDataSource {
  void subscribe();

  NetworkMap getPositioningMap();

  EventStream<SellarenIPSError> getLoadFailures();
}
