/*
 * Declares the contract for loading a venue's content and asking whether loading is running or
 * whether a level's map is being loaded. Listeners get a start callback for each venue. They also
 * get begin and end pairs for each data type and for each facility and level map update, and each
 * end call reports success and a list of ErrorMessage. A final completion callback carries success
 * and updated flags, and a separate callback signals that the venue is ready.
 */
package com.brabevel.core.management;

import com.brabevel.core.dataaccess.models.DataType;
import com.brabevel.core.management.interfaces.Advertiser;
import com.brabevel.core.management.models.ErrorMessage;
import com.brabevel.core.management.models.Facility;
import com.brabevel.core.management.models.Level;
import com.brabevel.core.management.models.Venue;

import java.util.List;

public interface DataManager extends Advertiser<DataManager.Listener> {
    /**
     * In DataManagerImpl this single-argument form delegates to the two-argument form with force
     * set to true.
     */
    void loadDataForVenue(Venue venue);
    void loadDataForVenue(Venue venue, boolean force);
    boolean isRunning();
    void prioritizeMap(int facilityId, int levelInternalId);
    boolean isLoadingMapForLevel(int facilityId, int levelInternalId, int mapType);
    void waitUntilDone();
    void handleMapViewLevelChange(Integer levelRefId);
    boolean isVenueContentReady(Venue venue, boolean isBaseOnly);

    /**
     * Begin and end callbacks come in pairs keyed by venue and DataType. The map-update pair also
     * carries the facility and level.
     */
    interface Listener extends PTRListener {
        void onDataManagerStartDataManagementForVenue(Venue venue, boolean isForced);
        void onDataManagerCompleteAllForVenue(Venue venue, boolean isSuccessful, boolean isUpdated, List<ErrorMessage> errors);
        void onDataManagerBeginProcessingDataForVenue(Venue venue, DataType dataType, boolean isForced);
        void onDataManagerEndProcessingDataForVenue(Venue venue, DataType dataType, boolean isForced, boolean isSuccessful, List<ErrorMessage> errors);
        void onDataManagerBeginProcessingMapUpdateForVenue(Venue venue, Facility facility, Level level, DataType dataType, boolean isForced);
        void onDataManagerEndProcessingMapUpdateForVenue(Venue venue, Facility facility, Level level, DataType dataType, boolean isForced, boolean isSuccessful, List<ErrorMessage> errors);

        void onDataManagerReadyForVenue(Venue venue);
    }
}
