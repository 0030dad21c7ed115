/*
 * Passes a zoom scale first to the interaction handler and then to advertise, both with the same
 * fragment and scale.
 */
package com.brabevel.core.map.widget.mapview

internal class PTRMapFragmentInitMapZoom @JvmOverloads constructor(
    private val fragment: PTRMapFragment
) : (Float) -> Unit {

    override fun invoke(scale: Float) =
        fragment.run {
            viewInteractionHandler?.onZoom(fragment, scale)
            advertise { it.onZoom(fragment, scale) }
        }

}
