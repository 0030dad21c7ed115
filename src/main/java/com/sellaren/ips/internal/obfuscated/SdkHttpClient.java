/*
 * HTTP client for the SDK's API. It passes the server address to ApiClient, treats every status
 * from 201 to 299 as expected, and stores the API key under Sdk-Access-Token in the inherited
 * headers map. Companion has no members beyond its constructors.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.collections.IntIterator;

import java.util.Iterator;
import java.util.Map;

final public class SdkHttpClient extends ApiClient {
    public static final Companion companion = new Companion(null);

    public SdkHttpClient(String apiKey, String serverAddress) {
        super(serverAddress);
        // These null checks run after super, which has already received the server address.
        Intrinsics.checkNotNullParameter(apiKey, "apiKey");
        Intrinsics.checkNotNullParameter(serverAddress, "serverAddress");
        // IntRange is inclusive, so 99 codes, 201 through 299, are added, and 200 is not among
        // them.
        Iterator iterator = ((Iterable) new IntRange(201, 299)).iterator();
        while (iterator.hasNext()) {
            int code = ((IntIterator) iterator).nextInt();
            expectedCodes.add(code);
        }

        Map<String, String> headers = this.headers;
        Intrinsics.checkNotNullExpressionValue(headers, "extraHeaders");
        headers.put("Sdk-Access-Token", apiKey);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
