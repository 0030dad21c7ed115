package com.brabevel.core.map.widget.mapview

import com.brabevel.core.map.widget.PTRMapWidgetConfiguration
import com.brabevel.core.nativecore.wrappers.Plog

/**
 * Supplies a default configuration when the fragment was not created through newInstance.
 */
internal object PTRMapFragmentOnViewCreated : () -> PTRMapWidgetConfiguration.MapFragmentConfiguration {

    /**
     * Logs a warning and then returns a fresh default configuration. Each call creates a new
     * instance.
     */
    override fun invoke(): PTRMapWidgetConfiguration.MapFragmentConfiguration {
        Plog.w("Please create the ${PTRMapFragment::class.java} using newInstance method!")

        return PTRMapWidgetConfiguration.MapFragmentConfiguration()
    }
}
