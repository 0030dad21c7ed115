/*
 * Keeps one shared Koloboke default hash factory for each of four collection kinds
 * (object-to-object map, int-to-object map, int-to-int map and object set) and hands it out under
 * whatever type parameters the caller asks for. The generic getters cast the single Any?-typed
 * factory, which works because type arguments are erased at run time, so every caller gets the
 * same factory object.
 */
package com.sellaren.ips.internal.obfuscated

import com.koloboke.collect.map.hash.HashIntIntMapFactory
import com.koloboke.collect.map.hash.HashIntIntMaps
import com.koloboke.collect.map.hash.HashIntObjMapFactory
import com.koloboke.collect.map.hash.HashIntObjMaps
import com.koloboke.collect.map.hash.HashObjObjMapFactory
import com.koloboke.collect.map.hash.HashObjObjMaps
import com.koloboke.collect.set.hash.HashObjSetFactory
import com.koloboke.collect.set.hash.HashObjSets

object ObjectFactories {
    /**
     * Only two holders are exposed as fields; the int-keyed holders are reached through their
     * object names.
     */
    @JvmField val objObjMapHolder = ObjObjMapFactoryHolder
    @JvmField val objSetHolder = ObjSetFactoryHolder

    @Suppress("UNCHECKED_CAST")
    object ObjObjMapFactoryHolder {
        private val factory = HashObjObjMaps.getDefaultFactory<Any?, Any?>()

        @JvmStatic
        fun <K : Any?, V : Any?> factory(): HashObjObjMapFactory<K, V> {
            return this.factory as HashObjObjMapFactory<K, V>
        }
    }

    @Suppress("UNCHECKED_CAST")
    object IntObjMapFactoryHolder {
        private val factory = HashIntObjMaps.getDefaultFactory<Any?>()

        @JvmStatic
        fun <V : Any?> factory(): HashIntObjMapFactory<V> {
            return this.factory as HashIntObjMapFactory<V>
        }
    }

    @Suppress("UNCHECKED_CAST")
    object PrimitiveMapFactoryHolder {
        /**
         * An int-to-int factory has no type parameters, so it is returned without a cast.
         */
        private val factory = HashIntIntMaps.getDefaultFactory()

        @JvmStatic
        fun factory(): HashIntIntMapFactory {
            return this.factory
        }
    }

    @Suppress("UNCHECKED_CAST")
    object ObjSetFactoryHolder {
        private val factory = HashObjSets.getDefaultFactory<Any?>()

        @JvmStatic
        fun <V : Any?> factory(): HashObjSetFactory<V> {
            return this.factory as HashObjSetFactory<V>
        }
    }
}
