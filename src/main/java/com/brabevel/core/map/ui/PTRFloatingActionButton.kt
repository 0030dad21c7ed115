/*
 * A floating action button that works as a switchable map component, remembers whether it was last
 * asked to show or hide, and hands listener registration and notification to a PTRAdvertiserImpl.
 * While the component is disabled, show does nothing, so only enabling it can bring the button
 * back. toggleVisibility hides the button when it is visible or being shown, and otherwise shows
 * it only if it is enabled.
 */
package com.brabevel.core.map.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.brabevel.advertiseWith
import com.brabevel.core.management.interfaces.Advertiser
import com.brabevel.core.map.interfaces.MapComponentView
import com.brabevel.core.util.PTRAdvertiserImpl

open class PTRFloatingActionButton<T> @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defAttrStyle: Int = 0
) : FloatingActionButton(context, attributeSet, defAttrStyle), Advertiser<T>, MapComponentView {

    private var isComponentEnabled: Boolean = true
    /**
     * Holds the last requested direction, so toggleVisibility treats a button that is being shown
     * as already visible.
     */
    private var viewAnimationState: PointrViewAnimationState = PointrViewAnimationState.UNDEFINED

    private val advertiserImpl = PTRAdvertiserImpl<T>()

    override fun toggleVisibility() {
        if (visibility == View.VISIBLE || viewAnimationState == PointrViewAnimationState.ANIM_STATE_SHOWING) {
            hide()
        } else if (isComponentEnabled) {
            show()
        }
    }

    override fun setComponentEnabled(isEnabled: Boolean) {
        // Acts only on a real change, so passing the current value again triggers no show or hide.
        if (isComponentEnabled != isEnabled) {
            isComponentEnabled = isEnabled
            if (isEnabled) {
                show()
            } else {
                hide()
            }
        }
    }

    override fun show() {
        if (isComponentEnabled) {
            viewAnimationState = PointrViewAnimationState.ANIM_STATE_SHOWING
            super.show()
        }
    }

    override fun hide() {
        viewAnimationState = PointrViewAnimationState.ANIM_STATE_HIDING
        super.hide()
    }

    override fun addListener(listener: T) {
        advertiserImpl.addListener(listener)
    }

    override fun removeListener(listener: T) {
        advertiserImpl.removeListener(listener)
    }

    fun advertise(op: (T) -> Unit) {
        advertiseWith(advertiserImpl) {
            op(it)
        }
    }
}
