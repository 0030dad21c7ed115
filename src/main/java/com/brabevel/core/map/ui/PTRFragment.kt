/*
 * Base fragment that inflates the given layout and passes the activity-created, start and stop
 * events to handle hooks, but only when Pointr.getPointr() returned an instance at activity
 * creation. Subclasses override the hooks rather than the lifecycle methods, because onStart and
 * onStop are final.
 */
package com.brabevel.core.map.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.brabevel.core.management.Pointr
import com.brabevel.core.nativecore.wrappers.Plog

abstract class PTRFragment(private val layoutResourceId: Int) : Fragment() {

    protected val pointr : Pointr? get() = Pointr.getPointr()

    /**
     * Set in onActivityCreated; it stays false if Pointr was missing, and then the start and stop
     * hooks are skipped.
     */
    protected var isPointrAvailable: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Passes false so that the fragment framework attaches the view itself.
        return inflater.inflate(layoutResourceId, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        pointr ?: run {
            Plog.w("Pointr is null. Did you call Pointr.with(Context applicationContext, LicenseKey licenseKey) before?")
            return
        }
        isPointrAvailable = true
        handleOnActivityCreated(savedInstanceState)
    }

    final override fun onStart() {
        super.onStart()
        if (isPointrAvailable) {
            handleOnStart()
        }
    }

    final override fun onStop() {
        super.onStop()
        if (isPointrAvailable) {
            handleOnStop()
        }
    }

    protected open fun handleOnActivityCreated(savedInstanceState: Bundle?) {}

    protected open fun handleOnStart() {}

    protected open fun handleOnStop() {}
}
