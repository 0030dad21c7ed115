/*
 * Serializes a batch of beacon observations to JSON and posts it to the beacon-observations
 * endpoint of the given building, reporting success as a boolean.
 */
package com.sellaren.ips.internal.obfuscated;

import com.sellaren.ips.internal.lib.dto.BeaconObservationsDTO;
import kotlin.jvm.internal.Intrinsics;

public final class BeaconObservationUploader {

	public final boolean upload(String apiKey, String mapId, BeaconObservationsDTO listDTO) {
		Intrinsics.checkNotNullParameter(apiKey, "apiKey");
		Intrinsics.checkNotNullParameter(mapId, "mapId");
		Intrinsics.checkNotNullParameter(listDTO, "listDTO");
		// Any exception from the URL lookup, serialization or the POST is logged and turned into
		// false, so callers see only the return value.
		try {
			String serviceUrl = ServerUrls.getBssUrl();
			Intrinsics.checkNotNullExpressionValue(serviceUrl, "SLIndoorLocationInfo.get\u2026conStatusServiceAddress()");
			SdkHttpClient httpClient = new SdkHttpClient(apiKey, serviceUrl);
			BeaconObservationsDTO.Converter converter = new BeaconObservationsDTO.Converter();
			String payload = converter.serialize(listDTO);
			httpClient.postJsonVoid("/api/v2/buildings/" + mapId + "/beacon-observations", payload);
			return true;
		} catch (Exception e) {
			DataLogger.logger.logMessage("Error in uploadBeaconObservationData: " + e);
			return false;
		}
	}

}
