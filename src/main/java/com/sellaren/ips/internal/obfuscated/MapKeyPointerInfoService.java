/*
 * Fetches the map key pointer info for one map key with a GET to the server URL from
 * ServerUrls.getMdsUrl and maps the JSON to MapKeyPointerInfoWithUrlsDTO. The private client
 * subclass sends the API key as a request header and widens the accepted statuses to every 2xx
 * code. Every failure is rethrown as an EventException.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.collections.IntIterator;

import com.sellaren.ips.internal.lib.dto.MapKeyPointerInfoWithUrlsDTO;

import java.util.Iterator;
import java.util.Map;

public final class MapKeyPointerInfoService implements MapKeyPointerSource {

    @Override
    public MapKeyPointerInfoWithUrlsDTO getKeyPointerInfo(String apiKey, String mapKey, int readTimeout) {
        Intrinsics.checkNotNullParameter(apiKey, "apiKey");
        Intrinsics.checkNotNullParameter(mapKey, "mapKey");
        try {
            Object info = new MapKeyPointerInfoRequest(apiKey, readTimeout)
                    .getObject("/api/v4/map-keys/" + mapKey + "/map-key-pointer-info", MapKeyPointerInfoWithUrlsDTO.class);
            Intrinsics.checkNotNullExpressionValue(info, "client.getObject(request\u2026oWithUrlsDTO::class.java)");
            return (MapKeyPointerInfoWithUrlsDTO) info;
        } catch (Exception ex) {
            // Network errors, rejected statuses and mapping errors all end up here. rethrow always
            // throws, so the outer throw statement never completes on its own.
            throw rethrow(new EventException(EventId.MAP_DOWNLOAD_SERVICE_CLIENT_LOCATION_MANAGER__ERROR_WHILE_DOWNLOADING_MKP_INFO, ex));
        }
    }

    // Throws the given throwable without it having to be declared.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static final class MapKeyPointerInfoRequest extends ApiClient {

        public static final Companion Companion = new Companion(null);

        public MapKeyPointerInfoRequest(String apiKey, int readTimeout) {
            // readTimeout becomes ApiClient's timeout, so 5000 gives a 5000 ms connect timeout and
            // a 10000 ms read timeout.
            super(ServerUrls.getMdsUrl(), readTimeout);
            Intrinsics.checkNotNullParameter(apiKey, "apiKey");
            // IntRange includes both ends, so 201 through 299 are added; together with the
            // inherited 200, every 2xx status is accepted.
            Iterator i = ((Iterable) new IntRange(201, 299)).iterator();
            while (i.hasNext()) {
                this.expectedCodes.add(((IntIterator) i).nextInt());
            }
            Map extraHeaders = this.headers;
            Intrinsics.checkNotNullExpressionValue(extraHeaders, "extraHeaders");
            // The token is put into the shared headers map, which openConnection copies onto each
            // request.
            extraHeaders.put("Sdk-Access-Token", apiKey);
        }

        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }
    }

}
