/*
 * Base bottom sheet dialog that inflates its layout, opens fully expanded and tells the subclass
 * through onCollapse when the sheet is dragged away. Like PTRFrameLayout, it also holds listeners
 * of type T and notifies them through advertise.
 */
package com.brabevel.core.map.widget

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.brabevel.advertiseWith
import com.brabevel.core.management.interfaces.Advertiser
import com.brabevel.core.util.PTRAdvertiserImpl
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet that opens at full height over the map; dragging it down reports [onCollapse].
 */
abstract class PTRFullScreenBottomSheetDialogFragment<T>(@LayoutRes private val layoutResourceId: Int) :
    BottomSheetDialogFragment(), Advertiser<T> {

    private val advertiserImpl = PTRAdvertiserImpl<T>()

    /**
     * The user dragged the sheet down.
     */
    abstract fun onCollapse()

    /**
     * Inflates without attaching, since the dialog fragment places the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutResourceId, container, false)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.behavior.apply {
            // Starting expanded with skipCollapsed set means a downward drag passes the collapsed
            // height and hides the sheet, so STATE_HIDDEN is the usual trigger; STATE_COLLAPSED is
            // checked as well.
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Dragging and settling states are ignored, so onCollapse runs only when the
                    // sheet comes to rest hidden or collapsed.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN || newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        onCollapse()
                    }
                }

                // Slide offsets are not used; the override is needed because BottomSheetCallback
                // declares it abstract.
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }
            })
        }
        return dialog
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
