/*
 * Keeps a registry of indoor positioning providers keyed by vendor and switches between them when
 * a configuration is set. Setting a configuration unmounts the current provider, mounts the one
 * named by the configuration's vendor, then feeds either mock locations or that provider's
 * positions into one shared replay subject that watchPosition returns. init must run first,
 * because mounting reads the stored context and notification callback. Path requests go to the
 * current provider and fail with ProviderNotMountedException when there is none.
 */
package com.ixvetra.wex.issgroup.location.provider

import android.content.Context

import com.ixvetra.wex.issgroup.location.provider.mock.LocationsMock
import com.ixvetra.wex.issgroup.location.provider.model.IPSConfiguration
import com.ixvetra.wex.issgroup.location.provider.model.Position
import com.ixvetra.wex.issgroup.location.provider.model.geojson.FeatureCollection
import com.ixvetra.wex.issgroup.location.provider.model.geojson.LineString
import com.sellaren.ips.exceptions.WayfindingException

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.ReplaySubject

import java.lang.ref.WeakReference

import timber.log.Timber

object IPSProviderManager {
    open class ProviderException(msg: String): Exception(msg)
    open class NavigationException(msg: String): Exception(msg)

    class ProviderNotMountedException(msg: String): ProviderException(msg)
    class ProviderNotFoundException(msg: String): ProviderException(msg)
    class PathNotFoundException(msg: String): NavigationException(msg)


    /**
     * Holds the application context weakly, so the getter below can return null; mountProvider
     * then throws through its non-null assertion.
     */
    private lateinit var contextRef: WeakReference<Context>
    private val context get() = contextRef.get()

    private var mockLocationImportCallback: MockLocationImportCallback? = null


    /**
     * Registering a second provider with the same vendor replaces the first.
     */
    private val providers = hashMapOf<String, IPSProvider>()

    private var currentProvider: IPSProvider? = null

    private var currentIPSConfiguration: IPSConfiguration? = null

    private var isMounted = false
    private var positionDisposable: Disposable? = null


    private lateinit var notificationCallback: NotificationCallback

    /**
     * Replays the last position to late subscribers and outlives provider switches, so observers
     * keep one subscription across remounts.
     */
    private val positionSubject = ReplaySubject.create<Position>(1)


    fun setMockLocationImportCallback(callback: MockLocationImportCallback) {
        mockLocationImportCallback = callback
    }

    fun init(context: Context, callback: NotificationCallback) {
        contextRef = WeakReference(context.applicationContext)
        this.notificationCallback = callback

        Timber.d("Location providers: $providers")
    }

    /**
     * Unmounts every registered provider, not only the current one, but leaves the current
     * provider and configuration set.
     */
    fun uninit() {
        positionDisposable?.dispose()

        providers.values.forEach {
            it.unmount().subscribe()
        }

        isMounted = false
    }

    val registeredProviders: Set<String>
        get() = providers.keys

    fun registerProvider(provider: IPSProvider) {
        providers[provider.vendor] = provider
    }

    /**
     * Gets the [IPSConfiguration] type for the specified [provider].
     * @throws ProviderNotFoundException when the specified vendor is not found
     */
    fun getIPSConfigurationType(provider: String): Class<out IPSConfiguration> {
        val config = providers[provider]

        return config?.configType ?: throw ProviderNotFoundException("Provider '$provider' not registered")
    }

    fun getIPSConfiguration(): IPSConfiguration? {
        return currentIPSConfiguration
    }

    fun setIPSConfiguration(config: IPSConfiguration) {
        // Only an equal configuration that is still mounted is skipped; after a failed mount or
        // uninit the same configuration mounts again.
        if (currentIPSConfiguration == config && isMounted) {
            Timber.d("Provider already mounted, skipping setup...")
            return
        }

        mountProvider(config).map { provider ->
            currentProvider = provider
            currentIPSConfiguration = config
            // Mock positions take priority; the provider's own stream is used only when
            // initLocationsMock returns null.
            val positionObs = initLocationsMock(config)?.watchPosition() ?: provider.watchPosition()
            // Failures here are only logged, so callers of setIPSConfiguration get no error back.
            positionDisposable = positionObs.subscribe({ positionSubject.onNext(it) }, { Timber.e(it, "Error while updating positions") })
        }.subscribe({ }, { Timber.e(it, "Error while setting IPS configuration") })
    }


    fun watchPosition(): Observable<Position> {
        return positionSubject
    }

    @Throws(WayfindingException::class)
    fun findPath(position: Position, startPosition: Position?): Observable<FeatureCollection<LineString>> {
        return currentProvider?.findPath(position, startPosition) ?: Observable.error(ProviderNotMountedException("No provider mounted"))
    }

    @Throws(WayfindingException::class)
    fun watchPath(position: Position): Observable<FeatureCollection<LineString>> {
        return currentProvider?.watchPath(position) ?: Observable.error(ProviderNotMountedException("No provider mounted"))
    }


    private fun mountProvider(config: IPSConfiguration): Observable<IPSProvider> {
        // switchMap runs the mount only after unmount emits; a false result aborts the chain with
        // ProviderException.
        return unmountProvider().switchMap {
            if (!it)
                // Some kind of error
                throw ProviderException("Failed to unmount")


            val provider = providers[config.vendor] ?: throw ProviderNotFoundException("Provider '${config.vendor}' not found.")

            Timber.d("Setting config: ${config.vendor}")
            provider.mount(context!!, config, notificationCallback)
                .map {
                    if (it) {
                        isMounted = true
                        provider
                    }
                    else
                        throw ProviderNotMountedException("mounting provider ${config.vendor} failed")
                }
        }
    }

    private fun unmountProvider(): Observable<Boolean> {
        Timber.d("Unmounting '${currentProvider?.vendor}'")
        // With no current provider this emits true, so the first mount goes ahead; otherwise
        // positions are disposed on subscribe and isMounted is cleared when unmount ends.
        return currentProvider
            ?.unmount()
            ?.doOnSubscribe { positionDisposable?.dispose() }
            ?.doFinally { isMounted = false }
            ?: Observable.just(true)
    }

    internal fun initLocationsMock(ipsConfiguration: IPSConfiguration): LocationsMock? {
        // A non-null configuration from the callback replaces the configuration's own mock
        // entirely, even when it is disabled; the configuration's mock is used only when the
        // callback is absent or returns null.
        val mockConfig = mockLocationImportCallback?.importMockLocations() ?: ipsConfiguration.mock

        // Mocking needs both enabled set to true and at least one data entry; an enabled
        // configuration with empty data still gives null.
        return if (mockConfig?.enabled == true && mockConfig.data.size > 0)
            LocationsMock(mockConfig)
        else
            null
    }
}
