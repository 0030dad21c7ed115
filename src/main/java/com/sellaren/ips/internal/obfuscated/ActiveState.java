/*
 * Single shared marker for an incomplete state that is active; it prints as "Active".
 */
package com.sellaren.ips.internal.obfuscated;

final class ActiveState implements IncompleteState {

  public static final ActiveState INSTANCE = new ActiveState();

  private ActiveState() {
  }

  @Override
  public String toString() {
    return "Active";
  }
}
