/*
 * Keeps, for each beacon identity, the strongest-signal observation seen since the last clear, as
 * a DTO ready for reporting. update filters each measurement: Eddystone UIDs skip the positioning
 * filter, but every measurement must beat the stored RSSI for its beacon. Accepted measurements
 * are converted into a V1 or V2 DTO. snapshot returns the stored DTOs in the order their beacons
 * were first stored. The public methods synchronize on the instance, so updates, snapshots and
 * clears do not interleave.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

import com.sellaren.ips.internal.lib.dto.BeaconModeDTO;
import com.sellaren.ips.internal.lib.dto.BeaconObservationDTO;
import com.sellaren.ips.internal.lib.dto.BeaconSettingStatusEnumDTO;
import com.sellaren.ips.internal.lib.dto.BeaconSettingStatusesDTO;
import com.sellaren.ips.internal.lib.dto.BeaconV1ObservationDTO;
import com.sellaren.ips.internal.lib.dto.BeaconV2ObservationDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BeaconObservationCollector {

	/**
	 * Pairs the RSSI of the stored observation with its DTO, so later measurements are compared on
	 * signal strength without reading the DTO.
	 */
	private final Map<BeaconIdentity, Pair<Double, BeaconObservationDTO>> observations;
	private final Transform<BeaconIdentity, Boolean> positioningFilter;

	@SuppressWarnings("unchecked")
	public BeaconObservationCollector(Transform<? super BeaconIdentity, Boolean> isBeaconInPositioningMap) {
		Intrinsics.checkNotNullParameter(isBeaconInPositioningMap, "isBeaconInPositioningMap");
		// The cast only narrows the wildcard type; the filter is invoked with BeaconIdentity
		// values and nothing else.
		this.positioningFilter = (Transform<BeaconIdentity, Boolean>) isBeaconInPositioningMap;
		this.observations = new LinkedHashMap<BeaconIdentity, Pair<Double, BeaconObservationDTO>>();
	}

	/**
	 * Both checks must pass: the beacon is permitted, and it is new or stronger than the stored
	 * reading.
	 */
	private boolean shouldAccept(com.sellaren.ips.internal.obfuscated.PositionFix measurement) {
		boolean isPermitted = measurement.getBeaconIdentity() instanceof EddystoneUid || positioningFilter.invoke(measurement.getBeaconIdentity());
		return isPermitted && isCloserThanLast(measurement);
	}

	private boolean isCloserThanLast(com.sellaren.ips.internal.obfuscated.PositionFix measurement) {
		Pair<Double, BeaconObservationDTO> previous = observations.get(measurement.getBeaconIdentity());
		// Only a strictly greater RSSI replaces; an equal one keeps the earlier entry. For
		// example, with -70 stored, -65 is accepted, while -70 or -80 is rejected.
		return previous == null || previous.getFirst() < measurement.getRssi();
	}

	public final synchronized List<BeaconObservationDTO> snapshot() {
		Iterable<Pair<Double, BeaconObservationDTO>> values = observations.values();
		// Copies the DTOs into a new list, so later updates or clears do not change a snapshot
		// already returned.
		Collection<Object> result = new ArrayList(IterableHelpers.collectionSizeOrDefault(values, 10));
		for (Pair<Double, BeaconObservationDTO> it : values) {
			result.add(it.getSecond());
		}
		return (List) result;
	}

	public final synchronized void update(List<? extends com.sellaren.ips.internal.obfuscated.PositionFix> radioMeasurements, FloorNumber floorNr, AppState2 applicationState) {
		Intrinsics.checkNotNullParameter(radioMeasurements, "radioMeasurements");
		Intrinsics.checkNotNullParameter(floorNr, "floorNr");
		Intrinsics.checkNotNullParameter(applicationState, "applicationState");
		// One timestamp per call, so every observation stored from this batch carries the same
		// time.
		long currentTimeMillis = System.currentTimeMillis();
		for (com.sellaren.ips.internal.obfuscated.PositionFix measurement : radioMeasurements) {
			if (shouldAccept(measurement)) {
				BeaconObservationDTO observationDto = buildObservation(floorNr, applicationState, currentTimeMillis, measurement);
				// Measurements that are neither AndroidSellarenBeaconMeasurement nor iBeacon yield
				// null and are dropped. The stored entry stays as it was, even though shouldAccept
				// passed.
				if (observationDto != null) {
					// Replacing the value under an existing key keeps that beacon's original
					// position in the snapshot order.
					observations.put(measurement.getBeaconIdentity(), TuplesKt.to(measurement.getRssi(), observationDto));
				}
			}
		}
	}

	/**
	 * Drops the RSSI baseline along with the DTOs, so the next update accepts the first
	 * measurement of every permitted beacon.
	 */
	public final synchronized void clear() {
		observations.clear();
	}

	/**
	 * Sellaren beacons give a V2 DTO with settings and TX data; iBeacons give a V1 DTO with uuid,
	 * major and minor. Any other source returns null.
	 */
	private BeaconObservationDTO buildObservation(FloorNumber floorNr, AppState2 applicationState, long timestampMillis, com.sellaren.ips.internal.obfuscated.PositionFix measurement) {
		if (measurement instanceof AndroidSellarenBeaconMeasurement) {
			String floorNrString = String.valueOf(floorNr.getNumberValue());
			String appState = applicationState.getLabel();
			AndroidSellarenBeaconMeasurement radioMeasurement = (AndroidSellarenBeaconMeasurement) measurement;
			Double voltage = radioMeasurement.getVoltage();
			Double temperature = radioMeasurement.getTemperature();
			Integer firmwareVersion = (int) radioMeasurement.getFirmwareVersion();
			String parsingName = radioMeasurement.getBeaconMode().getName();
			Intrinsics.checkNotNullExpressionValue(parsingName, "radioMeasurement.beaconMode.parsingName()");
			// Enum valueOf throws IllegalArgumentException if the mode name has no BeaconModeDTO
			// constant of exactly that name.
			BeaconModeDTO beaconMode = BeaconModeDTO.valueOf(parsingName);
			// The four settings come from four different enums but map onto the same DTO values,
			// and a null setting stays null in the DTO.
			BeaconSettingStatusEnumDTO iwmSetting = toIwmStatusDto(radioMeasurement.getIwmState());
			BeaconSettingStatusEnumDTO ibeaconSetting = toToggleStatusDto(radioMeasurement.getSellarenMessageData().getBeaconSettings().getIbeaconMessageStatus());
			BeaconSettingStatusEnumDTO rotatingidSetting = toStatusStateDto(radioMeasurement.getSellarenMessageData().getRotatingIdStatus());
			BeaconSettingStatusEnumDTO nameSetting = toFeatureStatusDto(radioMeasurement.getSellarenMessageData().getBeaconSettings().getNameMessageStatus());
			BeaconSettingStatusesDTO beaconStatus = new BeaconSettingStatusesDTO(iwmSetting, ibeaconSetting, rotatingidSetting, nameSetting);
			SellarenBeaconId sellarenMessage = radioMeasurement.getSellarenMessage();
			Intrinsics.checkNotNullExpressionValue(sellarenMessage, "radioMeasurement.sellarenBeaconId");
			String rawIdString = sellarenMessage.getDefaultIdString();
			Intrinsics.checkNotNullExpressionValue(rawIdString, "radioMeasurement.sellarenBeaconId.idString");
			Double advIntervalSeconds = radioMeasurement.getAdvIntervalSeconds();
			// The TX power's name is sent as the quality string.
			String quality = measurement.getTxPower().getName();
			return new BeaconV2ObservationDTO(timestampMillis, floorNrString, appState, rawIdString, beaconMode, firmwareVersion, beaconStatus, temperature, voltage, advIntervalSeconds, quality);
		}
		if (measurement.getBeaconType() == BeaconType.BLE_IBEACON) {
			BeaconId beaconId = measurement.getBeaconIdentity().asBeaconId();
			String floorNrString = String.valueOf(floorNr.getNumberValue());
			String appState = applicationState.getLabel();
			Intrinsics.checkNotNullExpressionValue(beaconId, "beaconId");
			String uuid = beaconId.getUuid();
			Intrinsics.checkNotNullExpressionValue(uuid, "beaconId.uuid");
			return new BeaconV1ObservationDTO(timestampMillis, floorNrString, appState, uuid, beaconId.getMajor(), beaconId.getMinor());
		}
		return null;
	}

	/**
	 * This and the three converters below return null for null input and map DISABLED, ENABLED and
	 * UNKNOWN one to one. Any other constant throws NoWhenBranchMatchedException, so a new
	 * constant in a source enum needs a new case here.
	 */
	private BeaconSettingStatusEnumDTO toIwmStatusDto(IwmState status) {
        if (status == null) return null;
        switch (status) {
            case IWM_DISABLED: {
                return BeaconSettingStatusEnumDTO.DISABLED;
            }
            case IWM_ENABLED: {
                return BeaconSettingStatusEnumDTO.ENABLED;
            }
            case IWM_UNKNOWN: {
                return BeaconSettingStatusEnumDTO.UNKNOWN;
            }
        }
        throw new NoWhenBranchMatchedException();
    }

	private BeaconSettingStatusEnumDTO toStatusStateDto(StatusState status) {
        if (status == null) return null;
        switch (status) {
            case DISABLED: {
                return BeaconSettingStatusEnumDTO.DISABLED;
            }
            case ENABLED: {
                return BeaconSettingStatusEnumDTO.ENABLED;
            }
            case UNKNOWN: {
                return BeaconSettingStatusEnumDTO.UNKNOWN;
            }
        }
        throw new NoWhenBranchMatchedException();
    }

	private BeaconSettingStatusEnumDTO toToggleStatusDto(ToggleState status) {
        if (status == null) return null;
        switch (status) {
            case DISABLED: {
                return BeaconSettingStatusEnumDTO.DISABLED;
            }
            case ENABLED: {
                return BeaconSettingStatusEnumDTO.ENABLED;
            }
            case UNKNOWN: {
                return BeaconSettingStatusEnumDTO.UNKNOWN;
            }
        }
        throw new NoWhenBranchMatchedException();
    }

	private BeaconSettingStatusEnumDTO toFeatureStatusDto(FeatureState status) {
        if (status == null) return null;
        switch (status) {
            case DISABLED: {
                return BeaconSettingStatusEnumDTO.DISABLED;
            }
            case ENABLED: {
                return BeaconSettingStatusEnumDTO.ENABLED;
            }
            case UNKNOWN: {
                return BeaconSettingStatusEnumDTO.UNKNOWN;
            }
        }
        throw new NoWhenBranchMatchedException();
    }

}
