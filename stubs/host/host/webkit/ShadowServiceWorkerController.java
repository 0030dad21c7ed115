/*
 * STAND-IN for the device WebView's ServiceWorkerController (Robolectric, the host, has no WebView
 * provider behind it): getInstance() returns one controller that keeps the client it is given, so
 * requests can be handed to it as the WebView's service worker would. Registered for all tests and
 * the start in src/test/resources/robolectric.properties.
 */
package host.webkit;

import android.webkit.ServiceWorkerClient;
import android.webkit.ServiceWorkerController;
import android.webkit.ServiceWorkerWebSettings;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ServiceWorkerController.class)
public class ShadowServiceWorkerController {
    private static final Controller INSTANCE = new Controller();

    @Implementation
    public static ServiceWorkerController getInstance() {
        return INSTANCE;
    }

    public static final class Controller extends ServiceWorkerController {
        private ServiceWorkerClient client;

        public ServiceWorkerClient getServiceWorkerClient() {
            return client;
        }

        @Override
        public ServiceWorkerWebSettings getServiceWorkerWebSettings() {
            // This stub always throws, unlike Android, whose controller returns the settings
            // shared by all service workers.
            throw new UnsupportedOperationException("no service worker settings on this host");
        }

        @Override
        public void setServiceWorkerClient(ServiceWorkerClient client) {
            this.client = client;
        }
    }
}
