/*
 * Shows a progress spinner and an optional status label while the map loads, and acts as a map
 * component that can be enabled or disabled. setStateAndMessage sets the spinner's visibility and
 * the label's style from the state. show, hide and toggleVisibility change the visibility of the
 * whole view. The enabled flag controls show, and disabling the component hides it at once.
 */
package com.brabevel.core.map.widget.loading

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.StyleRes
import androidx.core.widget.TextViewCompat

import com.brabevel.core.R
import com.brabevel.core.map.interfaces.MapComponentView
import com.brabevel.core.map.widget.PTRFrameLayout
import com.brabevel.core.nativecore.wrappers.Plog

class LoadingStatusView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        deffAttrStyle: Int = 0
): PTRFrameLayout<Any>(context, R.layout.view_loading_status, attrs, deffAttrStyle), MapComponentView {

    /**
     * Starts true, so the view can be shown before setComponentEnabled is ever called.
     */
    private var isComponentEnabled = true

    private val progressBar: ProgressBar = root.findViewById(R.id.loadingProgressBar)
    private val statusLabelTextView: TextView = root.findViewById(R.id.loadingStatusLabelTextView)

    init {
        // Setting a listener makes the container clickable, so it consumes touches itself even
        // though the handler does nothing.
        root.findViewById<View>(R.id.progressBarContainerFrameLayout).setOnClickListener {
            //prevent click from bubbling the view
        }
    }

    /**
     * Set the state and message of the loading view
     *
     * Passing a null or empty message will just hide the label
     */
    @JvmOverloads
    fun setStateAndMessage(state: LoadingState,
                           message: String? = null) {
        progressBar.visibility = if (state==LoadingState.WAITING) {
            View.VISIBLE
        } else {
            View.INVISIBLE //so that we keep its size
        }

        // A missing label uses GONE rather than INVISIBLE, so it takes no space, unlike the
        // spinner.
        if (TextUtils.isEmpty(message)) {
            statusLabelTextView.visibility = View.GONE
        } else {
            statusLabelTextView.visibility = View.VISIBLE
            // The style is set again on every call with a message, so going from WAITING to ERROR
            // restyles a label that is already shown; with no message the old style stays.
            updateLabelStyle(
                    if (state==LoadingState.ERROR) R.style.ErrorTextStyle else R.style.LoadingTextStyle
            )
            statusLabelTextView.text = message
        }
    }

    private fun updateLabelStyle(@StyleRes styleRes: Int) {
        TextViewCompat.setTextAppearance(statusLabelTextView, styleRes)
    }

    override fun toggleVisibility() {
        // Any state other than GONE, including INVISIBLE, counts as shown, so a toggle from
        // INVISIBLE hides the view instead of showing it.
        if (visibility==View.GONE) {
            show()
        } else {
            hide()
        } 
    }
    
    fun show() {
        if (isComponentEnabled) {
            visibility = View.VISIBLE
        } else {
            // While disabled, a show request is only logged, and the visibility stays as it was.
            Plog.v("${LoadingStatusView::class.java} is not enabled. Will not show")
        }
    }
    

    fun hide() {
        visibility = View.GONE
    }

    override fun setComponentEnabled(isEnabled: Boolean) {
        // Acts only on a real change. Disabling hides the view, but enabling does not show it
        // again, so show must be called after re-enabling.
        if (isComponentEnabled!=isEnabled) {
            isComponentEnabled = isEnabled
                        
            if (!isEnabled) {
                hide()
            }
        }
    }

    
}
