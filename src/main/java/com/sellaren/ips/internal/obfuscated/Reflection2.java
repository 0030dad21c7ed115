package com.sellaren.ips.internal.obfuscated;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

/** Kotlin's Reflection, with the other names this SDK calls for its class references. */
public class Reflection2 extends Reflection {
    public static KClass getClassReference(Class<?> type) { return getOrCreateKotlinClass(type); }
    public static KClass getOrCreateClass(Class<?> type) { return getOrCreateKotlinClass(type); }
    public static KClass getKotlinClass(Class<?> type) { return getOrCreateKotlinClass(type); }
}
