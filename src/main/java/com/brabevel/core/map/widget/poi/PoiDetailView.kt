/*
 * Shows a slide-in panel about one point of interest: its name, description, facility-level
 * subtitle, image, a close button and a route button. setPoiContainer fills the views and asks for
 * display. show and hide animate the panel and report SHOWN or HIDDEN. Button taps report DISMISS
 * or NAVIGATE_TO_POI. Each event goes to the interaction handler and to the advertised listeners.
 * Two flags gate display, shouldBeVisible and isComponentEnabled, and show does nothing unless
 * both are true.
 */
package com.brabevel.core.map.widget.poi

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.brabevel.advertiseWith
import com.brabevel.coalesce
import com.brabevel.core.R
import com.brabevel.core.map.interfaces.MapComponentView
import com.brabevel.core.map.widget.PTRFrameLayout
import com.brabevel.core.nativecore.wrappers.Plog
import com.brabevel.core.poi.models.PoiContainer

class PoiDetailView @JvmOverloads constructor(
	context: Context,
	attributeSet: AttributeSet? = null,
	deffAttrStyle: Int = 0
) : PTRFrameLayout<PoiDetailViewListener>(context, R.layout.view_poi_info, attributeSet, deffAttrStyle),
	MapComponentView {

	private val poiImageView: ImageView = root.findViewById(R.id.poiImageView)
	private val poiNameTextView: TextView = root.findViewById(R.id.poiNameTextView)
	private val poiDescriptionTextView: TextView = root.findViewById(R.id.poiDescriptionTextView)
	private val poiLocationTextView: TextView = root.findViewById(R.id.poiLocationTextView)
	private val closePoiInfoViewButton: ImageView = root.findViewById(R.id.closePoiInfoViewButton)
	private val startOrFinishPathFindingButton: Button = root.findViewById(R.id.startOrFinishPathFindingButton)

	private var poiContainer: PoiContainer? = null
	/**
	 * Whether the panel is wanted on screen. setPoiContainer sets it, every hide call overwrites
	 * it, and show and toggleVisibility read it, so a panel hidden by disabling can come back.
	 */
	private var shouldBeVisible: Boolean = false
	private var isRoutingEnabled = true

	/**
	 * Only setComponentEnabled changes this, and only when the value actually differs.
	 */
	private var isComponentEnabled = true

	init {
		// An empty listener makes the panel consume taps, so they do not reach views beneath it.
		this.setOnClickListener { /* Consume clicks */ }
	}

	@Suppress("DuplicateCode")
	fun setPoiContainer(poiContainer: PoiContainer) {
		// Set before show so its gate passes. Because show returns early when already visible,
		// giving an open panel a new container fires no second SHOWN.
		shouldBeVisible = true

		this.poiContainer = poiContainer

		show()

		// Routing state is read here, so setRoutingEnabled(false) must come first to hide the
		// button. When routing is enabled, the button's visibility is left as it is.
		if (isRoutingEnabled) {
			startOrFinishPathFindingButton.text =
				context.getString(R.string.route_screen_footer_route)
		} else {
			startOrFinishPathFindingButton.visibility = View.GONE
		}

		closePoiInfoViewButton.visibility = View.VISIBLE
		closePoiInfoViewButton.setOnClickListener {
			// Both receivers get DISMISS. The panel itself is not hidden here.
			interactionHandler.onPoiDetailViewAction(PoiDetailViewEvent.DISMISS, poiContainer)
			advertiserImpl.advertiseWith { it.onPoiDetailViewAction(PoiDetailViewEvent.DISMISS, poiContainer) }
		}

		// Only the first group is consulted. With no group or no description, the coalesce block
		// hides the text view.
		poiContainer.poiGroupList.firstOrNull()?.description?.let {
			poiDescriptionTextView.visibility = View.VISIBLE
			poiDescriptionTextView.text = it
		}.coalesce {
			poiDescriptionTextView.visibility = View.GONE
		}

		// The first group's POI list is preferred, falling back to the container's own poiList.
		// For example, with no groups the first entry of poiList supplies the subtitle and image.
		poiContainer.poiGroupList.firstOrNull()?.poiList.coalesce {
			poiContainer.poiList
		}.firstOrNull()?.let {
			// Set facility-level as a subtitle for the poi
			poiLocationTextView.visibility = View.VISIBLE
			// For example, facility "A" and level "2" give "A-2".
			poiLocationTextView.text = "${it.facility?.title}-${it.level?.title}"
			// A zero image id means none, so the default marker is used.
			it.defaultPoiImage.takeIf { it != 0 }.coalesce { R.drawable.poi_marker }.let {
				poiImageView.setImageResource(it)
			}
		}.coalesce {
			poiLocationTextView.visibility = View.GONE
		}

		val imageResourceId = poiContainer.poiGroupList.firstOrNull()?.poiList.coalesce {
			poiContainer.poiList
		}.firstOrNull()?.defaultPoiImage ?: R.drawable.poi_marker

		poiImageView.setImageResource(imageResourceId)

		val poiTitle = poiContainer.poiGroupList.firstOrNull()?.poiList.coalesce {
			poiContainer.poiList
		}.firstOrNull()?.name ?: ""

		poiNameTextView.text = poiTitle

		startOrFinishPathFindingButton.setOnClickListener {
			interactionHandler.onPoiDetailViewAction(PoiDetailViewEvent.NAVIGATE_TO_POI, poiContainer)
			advertiserImpl.advertiseWith { it.onPoiDetailViewAction(PoiDetailViewEvent.NAVIGATE_TO_POI, poiContainer) }
		}
	}

	override fun toggleVisibility() {
		// A visible panel hides with the default shouldBeVisible=true, so the next toggle can show
		// it again.
		when (visibility) {
			View.VISIBLE -> hide()
			else -> if (shouldBeVisible) show()
		}
	}

	override fun setComponentEnabled(isEnabled: Boolean) {
		if (isComponentEnabled != isEnabled) {
			isComponentEnabled = isEnabled
			// Disabling passes the current shouldBeVisible back to hide, so the wanted state
			// survives and re-enabling can show it.
			if (isEnabled) show() else hide(shouldBeVisible)
		}
	}

	fun show() {
		// Prevents replaying the slide-in and a duplicate SHOWN event.
		if (visibility == View.VISIBLE) {
			Plog.v("${PoiDetailView::class.java} is already visible")
			return
		}

		if (shouldBeVisible && isComponentEnabled) {
			// Set before the animation so the view is on screen while sliding in.
			visibility = View.VISIBLE

			animateVisibility(R.anim.slide_up_in, View.VISIBLE)

			poiContainer?.let {
				interactionHandler.onPoiDetailViewAction(PoiDetailViewEvent.SHOWN, it)
				advertise { listener -> listener.onPoiDetailViewAction(PoiDetailViewEvent.SHOWN, it) }
			}
		} else {
			Plog.v("${PoiDetailView::class.java} can't be visible now")
		}
	}

	@JvmOverloads
	fun hide(shouldBeVisible: Boolean = true) {
		// Stored before the visibility check, so hiding an already hidden panel still decides
		// whether show may bring it back.
		this.shouldBeVisible = shouldBeVisible

		if (visibility != View.VISIBLE) {
			Plog.v("${PoiDetailView::class.java} is already NOT visible.")
			return
		}

		// The view stays VISIBLE until the slide-down ends and the listener sets GONE.
		animateVisibility(R.anim.slide_down_out, View.GONE)

		poiContainer?.let {
			interactionHandler.onPoiDetailViewAction(PoiDetailViewEvent.HIDDEN, it)
			advertise { listener -> listener.onPoiDetailViewAction(PoiDetailViewEvent.HIDDEN, it) }
		}
	}

	/**
	 * Only toggles the button's visibility. Its text and click action come from setPoiContainer.
	 */
	fun setRoutingEnabled(isRoutingEnabled: Boolean) {
		this.isRoutingEnabled = isRoutingEnabled

		if (isRoutingEnabled) {
			if (startOrFinishPathFindingButton.visibility != View.VISIBLE) {
				startOrFinishPathFindingButton.visibility = View.VISIBLE
			}
		} else {
			if (startOrFinishPathFindingButton.visibility == View.VISIBLE) {
				startOrFinishPathFindingButton.visibility = View.GONE
			}
		}
	}

	/**
	 * Applies the final visibility only when the animation ends, after clearing it from the view.
	 */
	private fun animateVisibility(animRes: Int, updatedVisibility: Int) {
		val animation = AnimationUtils.loadAnimation(context, animRes)

		animation.setAnimationListener(object : Animation.AnimationListener {
			override fun onAnimationStart(animation: Animation) {
				// Unused
			}

			override fun onAnimationRepeat(animation: Animation) {
				// Unused
			}

			override fun onAnimationEnd(animation: Animation) {
				this@PoiDetailView.clearAnimation()
				this@PoiDetailView.visibility = updatedVisibility
			}
		})

		this.startAnimation(animation)
	}
}
