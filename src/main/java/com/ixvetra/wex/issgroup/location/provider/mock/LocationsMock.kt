package com.ixvetra.wex.issgroup.location.provider.mock

import com.ixvetra.wex.issgroup.location.provider.model.IPSMockConfiguration
import com.ixvetra.wex.issgroup.location.provider.model.Position
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

// Emits the configured positions one after another at a fixed interval, starting over at the end of the list
class LocationsMock(private val mockConfig: IPSMockConfiguration, interval: Long = 1000) {

    private val positions: Observable<Position>

    /**
     * Read on each tick, so reassigning data changes the list size used for the wrap.
     */
    private val count: Int
        get() {
            return mockConfig.data.size
        }

    init {

        // Ticks start one interval after subscription; tick n maps to entry n modulo the list
        // size, so with 3 entries tick 4 yields entry 1. share() lets all subscribers see the same
        // ticks.
        this.positions = Observable.interval(interval, TimeUnit.MILLISECONDS)
            .observeOn(Schedulers.computation())
            .map { times -> mockConfig.data[(times % this.count).toInt()] }
            .share()

    }

    /**
     * Watch the position of the phone
     */
    fun watchPosition(): Observable<Position> {
        return this.positions
    }
}
