package com.sellaren.ips.internal.obfuscated;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

/** Kotlin's class references (kotlin.jvm.internal.Reflection) under the name this SDK calls. */
final class ClassReferences {
    private ClassReferences() {
    }

    static KClass forClass(Class<?> type) { return Reflection.getOrCreateKotlinClass(type); }
}
