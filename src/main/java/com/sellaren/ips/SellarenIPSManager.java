package com.sellaren.ips;

import android.app.Notification;
import android.content.Context;

import com.sellaren.ips.internal.SellarenIPSImpl;
import com.sellaren.ips.internal.SellarenIPSManagerImpl;
import com.sellaren.ips.mocking.MockPositioningProvider;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * API for managing the lifecycle of the IPS SDK
 */
public interface SellarenIPSManager {

    /**
     * Asynchronously attaches IPS SDK handle
     * in high performance mode.
     *
     * @param contextForServiceBinding used for binding to IPS service
     * @param callback                 invoked with SDK handle after attachment
     */
    void attachHighPerformanceMode(Context contextForServiceBinding,
                                   AttachCallback callback);

    /**
     * Asynchronously attaches IPS SDK handle
     * in power save mode.
     *
     * @param contextForServiceBinding used for binding to IPS service
     * @param callback                 invoked with SDK handle after attachment
     */
    void attachPowerSaveMode(Context contextForServiceBinding,
                             AttachCallback callback);

    /**
     * Initializes Indoor Positioning SDK operations
     */
    void initialize();

    /**
     * Stops SDK operations
     */
    void terminate();

    /**
     * Builder provides way to create {@link SellarenIPSManager}
     */
    class Builder {

        private Context context;
        private SellarenIPSImpl.Configuration configuration = new SellarenIPSImpl.Configuration();

        /**
         * Creates {@link Builder} object for {@link SellarenIPSManager}
         *
         * @param context context used for API-calls
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Builds a new instance of {@link SellarenIPSManager} with defined configuration
         *
         * @return configured {@link SellarenIPSManager} instance
         */
        public SellarenIPSManager build() {
            validateConfiguration();
            // The application context is used so the manager does not hold on to an Activity.
            return new SellarenIPSManagerImpl(context.getApplicationContext(), configuration);
        }

        /**
         * Provides way to input valid {@link ApiKey} which is used in Indoor Positioning SDK
         *
         * @param apiKey valid API key
         * @return {@link Builder} instance
         */
        public Builder withApiKey(ApiKey apiKey) {
            configuration.setApiKey(apiKey);
            return this;
        }

        /**
         * Configures the notification used when the Indoor Positioning SDK runs as a Foreground
         * Service. Please make sure that the required permission exists:
         * {@link android.Manifest.permission#FOREGROUND_SERVICE}.
         *
         * @param foregroundNotificationId ID to be used for the notification that will be shown
         * @param foregroundNotification   Notification to be sent while foreground service is running
         * @return {@link Builder} instance
         */
        public Builder withForegroundNotification(int foregroundNotificationId,
                                                  Notification foregroundNotification) {
            configuration.setForegroundNotificationId(foregroundNotificationId);
            configuration.setForegroundNotification(foregroundNotification);
            return this;
        }

        /**
         * Specifies the log level
         *
         * @param logLevel log level int value
         * @return {@link Builder} instance
         */
        public Builder withLogLevel(int logLevel) {
            configuration.setLogLevel(logLevel);
            return this;
        }

        /**
         * Provides way to input one valid {@link MapKey} which was specified in the
         * developer portal. Without this it is not possible to get location
         *
         * @param mapKey valid MapKey
         * @return {@link Builder} instance
         */
        public Builder withMapKey(MapKey mapKey) {
            // This replaces any keys set earlier; it does not append to them.
            configuration.setMapKeys(Collections.singletonList(mapKey));
            return this;
        }

        /**
         * Provides way to input List of one-or-more {@link MapKey}'s which were
         * specified in the developer portal. Without this it is not possible to get indoor
         * positioning results.
         *
         * @param mapKeys List of available {@link MapKey}'s
         * @return {@link Builder} instance
         */
        public Builder withMapKeys(List<MapKey> mapKeys) {
            // The list is passed on as given; a null list makes build fail with a
            // NullPointerException inside validateConfiguration.
            configuration.setMapKeys(mapKeys);
            return this;
        }

        /**
         * Provides way to input one-or-more {@link MapKey}'s which were
         * specified in the developer portal. Without this it is not possible to get indoor
         * positioning results.
         *
         * @param mapKeys Array of available {@link MapKey}'s
         * @return {@link Builder} instance
         */
        public Builder withMapKeys(MapKey... mapKeys) {
            // Arrays.asList is a fixed-size view, so later changes to the caller's array show
            // through in it.
            return withMapKeys(Arrays.asList(mapKeys));
        }

        /**
         * Provides way to input {@link MockPositioningProvider} implementation instead of
         * regular positioning
         *
         * @param mockPositioningProvider initialized {@link MockPositioningProvider} instance
         * @return {@link Builder} instance
         */
        public Builder withMockPositioningProvider(
                MockPositioningProvider mockPositioningProvider) {
            configuration.setMockPositioningProvider(mockPositioningProvider);
            return this;
        }

        /**
         * Instructs SDK to use Android native positioning as fallback when the indoor positioning
         * is unable to provide location.
         *
         * @return {@link Builder} instance
         * @see #withNativePositioningFallback(long)
         */
        public Builder withNativePositioningFallback() {
            // Leaves the fallback interval at the configuration default.
            configuration.setUseAndroidFallback(true);
            return this;
        }

        /**
         * Instructs SDK to use Android native positioning as fallback when the indoor positioning
         * is unable to provide location.
         *
         * @param updateIntervalMs interval of location updates, in millis
         * @return {@link Builder} instance
         */
        public Builder withNativePositioningFallback(long updateIntervalMs) {
            configuration.setUseAndroidFallback(true);
            configuration.setAndroidFallbackIntervalMs(updateIntervalMs);
            return this;
        }

        /**
         * Enables Indoor Positioning Zone Detection.
         *
         * @return {@link Builder} instance
         */
        public Builder withZoneDetection() {
            configuration.setEnableZoneDetection(true);
            return this;
        }

        /**
         * The rules are: an ApiKey is required; map keys are required unless a mock provider is
         * set; and the native fallback and a mock provider cannot both be set.
         */
        private void validateConfiguration() {
            if (configuration.getApiKey() == null) {
                throw new IllegalStateException("Must use withApiKey(...) before build!");
            }

            // A mock provider replaces real positioning, so map keys are optional when it is
            // present.
            if (configuration.getMockPositioningProvider() == null
                    && configuration.getMapKeys().isEmpty()) {
                throw new IllegalStateException("Must use withMapKey(...) or withMapKeys(...) " +
                        "before build!");
            }

            // The fallback flag is checked regardless of the order in which the builder calls were
            // made.
            if (configuration.getUseAndroidFallback()
                    && configuration.getMockPositioningProvider() != null) {
                throw new IllegalStateException("Cannot configure native positioning fallback " +
                        "and mock positioning at the same time!");
            }
        }

    }

    /**
     * Abstract callback class for attaching {@link SellarenIPSHandle}
     */
    abstract class AttachCallback {

        /**
         * Called when attachment is completed
         *
         * @param handle successfully attached {@link SellarenIPSHandle}
         */
        public void onAttached(SellarenIPSHandle handle) {
        }

        /**
         * Called when previously obtained handle loses it's attachment
         */
        @SuppressWarnings("unused")
        public void onAttachmentLost() {
        }

    }

}
