/*
 * Base view that inflates its layout once and adds it as its only child. It keeps a list of
 * listeners and a single interaction handler, both of type T. Subclasses call advertise to notify
 * every listener and use interactionHandler for the one handler, which must be set first.
 */
package com.brabevel.core.map.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import com.brabevel.advertiseWith
import com.brabevel.core.management.interfaces.Advertiser
import com.brabevel.core.util.PTRAdvertiserImpl

/**
 * A widget view built from a layout, with listeners of type T and an optional interaction handler
 * of the same type.
 */
abstract class PTRFrameLayout<T : Any>(
    context: Context,
    @LayoutRes layoutResourceId: Int,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr), Advertiser<T> {

    /**
     * Inflated against this view to get its layout params but not attached, since init adds it;
     * property initializers run before init, so root already exists there.
     */
    @JvmField
    protected val root: View = LayoutInflater.from(context).inflate(layoutResourceId, this, false)

    @JvmField
    protected val advertiserImpl = PTRAdvertiserImpl<T>()

    /**
     * Reading interactionHandler before setInteractionHandler throws NullPointerException from the
     * !! operator.
     */
    private var handler: T? = null

    /**
     * Set through [setInteractionHandler] before the view reports interactions.
     */
    protected val interactionHandler: T
        get() = handler!!

    init {
        addView(root)
    }

    /**
     * A second call replaces the handler; only one is kept.
     */
    fun setInteractionHandler(interactionHandler: T) {
        handler = interactionHandler
    }

    override fun addListener(listener: T) {
        advertiserImpl.addListener(listener)
    }

    override fun removeListener(listener: T) {
        advertiserImpl.removeListener(listener)
    }

    fun advertise(op: (T) -> Unit) {
        advertiseWith(advertiserImpl, op)
    }
}
