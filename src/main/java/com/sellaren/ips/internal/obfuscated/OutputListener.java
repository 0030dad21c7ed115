/*
 * Single-method callback that receives AppState2 events through onEvent.
 */
package com.sellaren.ips.internal.obfuscated;

public abstract interface OutputListener
{
  public abstract void onEvent(AppState2 event);
}
