/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): the data manager. It holds its
 * listeners; a load of a venue runs on its own thread, as the core's does, and reports the content
 * the core holds for that venue: start, begin and end of its POIs, graph and walls, begin and end
 * of the map of each level, ready, complete. A venue the core does not hold fails each data type
 * and completes unsuccessfully. It is running while a load runs; a venue's content is ready once a
 * load reported it ready; a level's map is loading from the load's start until the load reports
 * its end; waitUntilDone returns once the running loads have ended.
 */
package multiplatform;

import com.brabevel.core.dataaccess.models.DataType;
import com.brabevel.core.management.DataManager.Listener;
import com.brabevel.core.management.models.ErrorMessage;
import com.brabevel.core.management.models.Facility;
import com.brabevel.core.management.models.Level;
import com.brabevel.core.management.models.Venue;
import com.brabevel.core.util.CppSharedPtr;
import multiplatform.NativeCores.DataCore;
import multiplatform.NativeCores.FacilityData;
import multiplatform.NativeCores.LevelData;
import multiplatform.NativeCores.VenueData;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.brabevel.core.management.DataManagerImpl", isInAndroidSdk = false)
public class ShadowDataManagerImpl {
    private static final DataType[] VENUE_DATA = {DataType.Poi, DataType.Graph, DataType.Walls};

    private static DataCore core(CppSharedPtr nativePtr) {
        return NativeHeap.get(nativePtr);
    }

    private static void load(DataCore core, int venueId, boolean force) {
        VenueData data = core.content.venue(venueId);
        boolean held = data != null;
        if (!held) {
            data = new VenueData();
            data.id = venueId;
        }
        Venue venue = new Venue(NativeHeap.put(data));
        List<ErrorMessage> errors = held ? Collections.emptyList()
                : Collections.singletonList(new ErrorMessage("No content for venue " + venueId));
        core.listeners.notifyEach(listener -> ((Listener) listener).onDataManagerStartDataManagementForVenue(venue, force));
        for (DataType type : VENUE_DATA) {
            core.listeners.notifyEach(listener -> ((Listener) listener).onDataManagerBeginProcessingDataForVenue(venue, type, force));
            core.listeners.notifyEach(listener -> ((Listener) listener).onDataManagerEndProcessingDataForVenue(venue, type, force, held, errors));
        }
        for (FacilityData facilityData : data.facilities) {
            Facility facility = new Facility(NativeHeap.put(facilityData));
            for (LevelData levelData : facilityData.levels) {
                Level level = new Level(NativeHeap.put(levelData));
                core.listeners.notifyEach(listener -> ((Listener) listener)
                        .onDataManagerBeginProcessingMapUpdateForVenue(venue, facility, level, DataType.Maps, force));
                core.loadingMaps.remove(Arrays.asList(facilityData.id, levelData.index));
                core.listeners.notifyEach(listener -> ((Listener) listener)
                        .onDataManagerEndProcessingMapUpdateForVenue(venue, facility, level, DataType.Maps, force, true, errors));
            }
        }
        // The first load of a held venue brings its content; later loads find it unchanged.
        boolean updated = held && !core.readyVenues.contains(venueId);
        if (held) {
            core.readyVenues.add(venueId);
            core.listeners.notifyEach(listener -> ((Listener) listener).onDataManagerReadyForVenue(venue));
        }
        core.listeners.notifyEach(listener -> ((Listener) listener).onDataManagerCompleteAllForVenue(venue, held, updated, errors));
    }

    @Implementation
    protected void loadDataForVenue0(CppSharedPtr nativePtr, int venueInternalId, boolean force) {
        DataCore core = core(nativePtr);
        VenueData venue = core.content.venue(venueInternalId);
        if (venue != null) {
            venue.facilities.forEach(facility -> facility.levels.forEach(
                    level -> core.loadingMaps.add(Arrays.asList(facility.id, level.index))));
        }
        Thread thread = new Thread(() -> {
            try {
                load(core, venueInternalId, force);
            } finally {
                core.loads.remove(Thread.currentThread());
            }
        }, "data manager load");
        core.loads.add(thread);
        thread.start();
    }

    @Implementation
    protected boolean isRunning0(CppSharedPtr nativePtr) {
        return !core(nativePtr).loads.isEmpty();
    }

    @Implementation
    protected boolean isLoadingMapForLevel0(CppSharedPtr nativePtr, int facilityInternalId, int levelInternalId, int mapType) {
        return core(nativePtr).loadingMaps.contains(Arrays.asList(facilityInternalId, levelInternalId));
    }

    @Implementation
    protected void waitUntilDone0(CppSharedPtr nativePtr) {
        try {
            for (Thread load : core(nativePtr).loads) {
                load.join();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Implementation
    protected boolean isContentForVenueReady0(CppSharedPtr nativePtr, int venueInternalId) {
        return core(nativePtr).readyVenues.contains(venueInternalId);
    }

    @Implementation
    protected CppSharedPtr addListener0(CppSharedPtr nativePtr, com.brabevel.core.management.DataManager.Listener listener) {
        return core(nativePtr).listeners.add(listener);
    }

    @Implementation
    protected void removeListener0(CppSharedPtr nativePtr, CppSharedPtr listenerPtr) {
        core(nativePtr).listeners.remove(listenerPtr);
    }
}
