/*
 * Finds a group's Setting fields by reflection, adds those of groups held in its fields, and
 * merges string pairs supplied by groups into one map. Each list is lazy and built once on first
 * access, so fields assigned later are not seen.
 */
package com.sellaren.ips.internal.obfuscated

abstract class SettingsGroup() {
    val allSettingsMap: Map<String, Setting<*>> by lazy {
        // With duplicate names, the later setting in sorted order wins.
        allSettings.associateBy { it.name }
    }

    val allSettings: List<Setting<*>> by lazy {
        // Only fields declared on the runtime class are read, not inherited ones; nested groups
        // add their settings recursively and the result is sorted by name.
        val settings = this::class.java.declaredFields
            .filter { Setting::class.java.isAssignableFrom(it.type) }
            .map {
                it.apply { isAccessible = true }.get(this)
            }
            .filterIsInstance<Setting<*>>()
        val subGroupSettings = subGroups.flatMap { it.allSettings }
        val allSettings = settings + subGroupSettings
        allSettings.sortedWith(SettingNameComparator())
    }

    private val subGroupsAsMap by lazy {
        this::class.java.declaredFields
            .filter { SettingsGroup::class.java.isAssignableFrom(it.type) }
            .map { it.name to it.apply { isAccessible = true }.get(this) as SettingsGroup }
            .toMap()
    }

    /**
     * filterIsInstance drops fields whose value is null.
     */
    private val subGroups: List<SettingsGroup> by lazy {
        this::class.java.declaredFields
            .filter { SettingsGroup::class.java.isAssignableFrom(it.type) }
            .map {
                it.apply { isAccessible = true }.get(this)
            }
            .filterIsInstance<SettingsGroup>()
    }

    class SettingNameComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int {
            a as Setting<*>
            b as Setting<*>
            return compareValues(a.name, b.name)
        }
    }

    /**
     * Pairs with a null value, from this group or its sub-groups, are dropped.
     */
    protected fun getSerializedValues(dirtyOnly: Boolean): Map<String, String> {
        // Only direct sub-groups contribute, not their own sub-groups, and on a repeated key the
        // later pair, a sub-group's, wins.
        return getExtraSerializedPairs(dirtyOnly)
            .plus(
                subGroups.flatMap { it.getExtraSerializedPairs(dirtyOnly) }
            )
            .filter { it.second != null }
            .associate {
                it.first to it.second!!
            }
    }

    /**
     * With the default extraSerializedPairs this is empty, so a group overriding neither yields an
     * empty map.
     */
    protected open fun getExtraSerializedPairs(dirtyOnly: Boolean): List<Pair<String, String?>> = extraSerializedPairs(dirtyOnly)

    /** Groups write their extra pairs under either name. */
    protected open fun extraSerializedPairs(dirtyOnly: Boolean): List<Pair<String, String?>> = emptyList() }
