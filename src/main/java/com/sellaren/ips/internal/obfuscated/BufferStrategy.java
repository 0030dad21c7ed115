package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

/**
 * The different kinds of strategy the positioning engine can apply to buffer the signal
 * measurements it expects.
 */
public enum BufferStrategy {
  TimeWindow("TIME_WINDOW"),
  StrongestInTimeWindow("STRONGEST_IN_TIME_WINDOW"),
  FillWithStrongest("FILL_WITH_STRONGEST"),
  FillWithRandom("FILL_WITH_RANDOM");

  public static final Companion Companion = new Companion();

  private final String value;


  BufferStrategy(String value) {
    this.value = value;
  }


  /**
   * @return  The string value of the strategy
   */
  public final String getValue() {
    return this.value;
  }

  public static final class Companion {
    private Companion() {
    }

    /**
     * @return The strategy with the given string value, or {@link BufferStrategy#TimeWindow} if none matches
     */
    public final BufferStrategy fromValue(String value) {
      Intrinsics.checkNotNullParameter(value, "value");

      for (BufferStrategy strategy : BufferStrategy.values()) {
        if (Intrinsics.areEqual((Object) strategy.getValue(), (Object) value)) {
          return strategy;
        }
      }

      return BufferStrategy.TimeWindow;
    }
  }
}
