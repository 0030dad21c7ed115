/*
 * Holds app-wide environment state and builds server URLs from it. init keeps the context in a
 * WeakReference, creates an Environment and initializes WonderPush. It must run before any other
 * call, because environment and context are lateinit. Hostname and port reads go through that
 * Environment, and createUrl combines them with the scheme resource; setWhitelistedHosts uses
 * createUrl to find the dashboard authority.
 */
package com.ixvetra.wex.issgroup

import android.content.Context
import android.net.Uri
import com.ixvetra.wex.issgroup.location.provider.model.IPSMockConfiguration
import com.wonderpush.sdk.WonderPush
import java.lang.ref.WeakReference

object EnvironmentProvider {
    /**
     * These lists are assigned from outside this object. LauncherActivity reads allowedPackages
     * and allowedActions, and a null list there matches nothing.
     */
    var whitelistedExtraHosts: List<String>? = null
    var ignoreErrorHosts: List<String>? = null
    var allowedPackages: List<String>? = null
    var allowedActions: List<String>? = null
    /**
     * Empty until setWhitelistedHosts runs; getWhitelistedHosts returns this same list, not a
     * copy.
     */
    private var whitelistedHosts = ArrayList<String>()
    private lateinit var environment: Environment
    private lateinit var context: WeakReference<Context>

    fun init(context: Context) {
        this.context = WeakReference(context)
        this.environment = Environment()

        setupWonderpush()
    }

    fun getHostname(context: Context): String {
        return environment.getHostname(context)
    }

    fun getPort(context: Context): String {
        return environment.getPort(context)
    }

    fun loadMockLocations(context: Context): IPSMockConfiguration? {
        return environment.loadMockLocations(context)
    }

    fun getWhitelistedHosts(): List<String> {
        return whitelistedHosts
    }

    fun createUrl(path: String, params: Map<String, String>?): Uri {
        val hostname = getHostname(context.get()!!)
        val port = getPort(context.get()!!)
        val scheme = context.get()!!.getString(R.string.scheme)

        if (hostname.isEmpty()) {
            throw IllegalStateException("Hostname not set")
        }

        // Default ports are left out: https with port 443 gives "host", while https with port 8443
        // gives "host:8443".
        val authority = if ((scheme == "http" && port == "80") || (scheme == "https" && port == "443")) {
            hostname
        } else {
            "$hostname:$port"
        }
        
        val builder = Uri.Builder()
            .scheme(scheme)
            .encodedAuthority(authority)
            .path(path)

        if (params != null) {
            for (paramsEntry in params) {
                builder.appendQueryParameter(paramsEntry.key, paramsEntry.value)
            }
        }

        return builder.build()
    }

    /**
     * Replaces the whole list. The dashboard URL's authority comes first, then the given hosts in
     * order, with duplicates kept. Because the authority carries any non-default port, the first
     * entry can be "host:8443" rather than a bare hostname.
     */
    fun setWhitelistedHosts(hosts: List<String>) {
        whitelistedHosts = ArrayList()
        whitelistedHosts.add(
            createUrl(
                context.get()!!.getString(R.string.dashboard_path),
                null
            ).authority!!
        )
        whitelistedHosts.addAll(hosts)
    }

    private fun setupWonderpush() {
        WonderPush.initialize(this.context.get())
    }

    /**
     * The defaults read hostname and port from string resources and return no mock locations, so
     * an implementation overrides only what differs.
     */
    interface Interface {
        fun getHostname(context: Context) =
            context.resources.getString(R.string.default_hostname)

        fun getPort(context: Context) =
            context.resources.getString(R.string.default_port)

        fun loadMockLocations(context: Context): IPSMockConfiguration? {
            return null
        }
    }
}
