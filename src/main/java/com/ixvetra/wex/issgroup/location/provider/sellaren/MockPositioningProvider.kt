/*
 * Supplies mock positioning events to the Sellaren SDK in an endless loop. An availability event
 * comes first, then one location event per given location, each with POSITIONING_INTERVAL. Every
 * call hands out the next event from a shared index.
 */
package com.ixvetra.wex.issgroup.location.provider.sellaren

import com.sellaren.ips.Location
import com.sellaren.ips.LocationAvailability
import com.sellaren.ips.MapKey
import com.sellaren.ips.SellarenLocationSource
import com.sellaren.ips.mocking.MockLocationAvailabilityEvent
import com.sellaren.ips.mocking.MockLocationEvent
import com.sellaren.ips.mocking.MockPositioningEvent

class MockPositioningProvider : com.sellaren.ips.mocking.MockPositioningProvider {

	private val mockPositioningEvents: ArrayList<MockPositioningEvent> = ArrayList()

	constructor() {
		mockPositioningEvents.add(MockLocationAvailabilityEvent(LocationAvailability.Available, 0L))
	}

	/**
	 * Delegating to this() first puts the availability event at index 0. With locations A and B,
	 * the list becomes [available, A, B].
	 */
	constructor(locations: List<Location>) : this() {
		for (location in locations) {
			mockPositioningEvents.add(MockLocationEvent(location, POSITIONING_INTERVAL))
		}
	}

	override fun yieldNextMockPositioningEvent(): MockPositioningEvent {
		// Wraps around: with three events, successive calls return indexes 0, 1, 2, 0, 1 and so
		// on. With no locations, the availability event repeats forever.
		if(currentIndex >= mockPositioningEvents.size){
			// start over from the first event
			currentIndex = 0
		}
		val mockPositioningEvent = mockPositioningEvents[currentIndex]
		currentIndex++
		return mockPositioningEvent
	}

	companion object {
		const val POSITIONING_INTERVAL = 1000L
	}

	private var currentIndex = 0

	class MockLocationSource(mapKey: MapKey) : SellarenLocationSource(mapKey)
}
