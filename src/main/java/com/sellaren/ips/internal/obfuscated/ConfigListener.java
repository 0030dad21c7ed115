/*
 * Contract for a single method, onUpdate, that receives a no-argument Kotlin callback returning
 * Unit.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface ConfigListener {
    void onUpdate(Function0<Unit> callback);
}
