/*
 * Hosts a web app in a full-screen WebView and manages what the user sees around it: a splash view
 * while a page loads, the WebView once the page reports it is loaded, or an error fragment. Each
 * page load goes through loadPage, which checks for root, then starts a 15 s timer that clears the
 * cache and reloads and a 30 s timer that shows a connection error; the page's MODULE_LOADED event
 * cancels both. The chrome-client callback, permission results and activity results work together
 * to answer the WebView's file-chooser requests, adding a camera source when images are asked for.
 * Deep links, card readings and reload requests all end in loadPage.
 */
package com.ixvetra.wex.issgroup

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.PersistableBundle
import android.provider.MediaStore
import android.view.View
import android.webkit.CookieManager
import android.webkit.ServiceWorkerClient
import android.webkit.ServiceWorkerController
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider

import com.ixvetra.wex.issgroup.bridge.Bridge
import com.ixvetra.wex.issgroup.bridge.navigator.Navigator
import com.ixvetra.wex.issgroup.bridge.navigator.NavigatorListener
import com.ixvetra.wex.issgroup.bridge.permission.Permission
import com.ixvetra.wex.issgroup.bridge.storage.Storage
import com.ixvetra.wex.issgroup.kiosk.CardListener
import com.ixvetra.wex.issgroup.kiosk.KioskManager
import com.ixvetra.wex.issgroup.location.provider.IPSProviderManager
import com.ixvetra.wex.issgroup.location.provider.MockLocationImportCallback
import com.ixvetra.wex.issgroup.location.provider.NotificationCallback
import com.ixvetra.wex.issgroup.location.provider.model.IPSMockConfiguration
import com.ixvetra.wex.issgroup.location.provider.pointr.PointrProvider
import com.ixvetra.wex.issgroup.location.provider.sellaren.SellarenProvider
import com.ixvetra.wex.issgroup.util.ErrorType
import com.ixvetra.wex.issgroup.util.NotificationHelper
import com.ixvetra.wex.issgroup.webview.PWAChromeClient
import com.ixvetra.wex.issgroup.webview.PWADownloadListener
import com.ixvetra.wex.issgroup.webview.PWAServiceWorkerClient
import com.ixvetra.wex.issgroup.webview.PWAWebViewClient
import com.scottyab.rootbeer.RootBeer

import kotlinx.android.synthetic.main.activity_main.*
// Activity.getSplashScreen() (API 31) hides the accessor of the layout's splashScreen view.
import kotlinx.android.synthetic.main.activity_main.splashScreen as splashView

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.Executors
import java.util.concurrent.TimeoutException
import kotlin.concurrent.schedule

import timber.log.Timber

/**
 * Implements the navigator, error-fragment, WebView-client and card callbacks itself, so one
 * instance is registered with each of those sources.
 */
class MainActivity : AppCompatActivity(), NavigatorListener, ErrorFragment.OnReloadListener,
    PWAWebViewClient.Callback, CardListener {

    /**
     * Timeouts are in milliseconds; the two request codes tell the permission and activity results
     * of the file chooser apart from other requests.
     */
    companion object {
        const val CACHE_CLEARANCE_TIMEOUT = 15000L
        const val CONNECTION_TIMEOUT = 30000L
        const val RC_FILE_CHOOSER = 1001
        const val RC_CAMERA_PERMISSION = 100
    }

    private lateinit var pwaWebViewClient: PWAWebViewClient
    private lateinit var pwaServiceWorkerClient: ServiceWorkerClient
    /**
     * Kept so the chooser can still be launched from onRequestPermissionsResult after the camera
     * permission is granted.
     */
    internal var fileChooserIntent: Intent? = null

    /**
     * Set by createCaptureIntent and read in onActivityResult, because a camera writing to
     * EXTRA_OUTPUT may return no data URI.
     */
    private var capturedImageUri: Uri? = null
    private var kioskManager: KioskManager? = null
    /**
     * The pending WebView file request; every path sets it back to null after answering it, so a
     * non-null value means a request is still open.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private var clearCacheTimer: TimerTask? = null
    private var errorTimer: TimerTask? = null


    /**
     * Must be declared before pwaChromeClient, since property initializers run in order and the
     * client is built from this object.
     */
    private val chromeClientCallback = object : PWAChromeClient.PWAChromeClientCallback {

        override fun setTitle(title: String?) {
            this@MainActivity.setTitle(title)
        }

        override fun onShowFileChooser(
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: WebChromeClient.FileChooserParams?
        ): Boolean {
            Timber.d("Open file chooser: $filePathCallback, $fileChooserParams")

            // Any earlier request still open is answered with null first, so that request is not
            // left pending when the new one replaces it.
            this@MainActivity.filePathCallback?.onReceiveValue(null)
            this@MainActivity.filePathCallback = filePathCallback

            if (filePathCallback == null) {
                return false
            }

            try {
                // The chooser is built on a new single-thread executor, so permission requests and
                // the activity launch are started from that thread.
                Executors.newSingleThreadScheduledExecutor().execute {
                    val chooserIntent = Intent(Intent.ACTION_CHOOSER)
                    val permissions = mutableListOf<String>()

                    // Finally, show a chooser to select which sources to allow
                    fileChooserParams?.let { params ->
                        Timber.d("Accepted mime types: " + params.acceptTypes.contentToString())
                        if (params.acceptTypes.isNotEmpty() &&
                            params.acceptTypes[0].startsWith("image/")
                        ) {
                            chooserIntent.putExtra(
                                Intent.EXTRA_INITIAL_INTENTS,
                                arrayOf(createCaptureIntent())
                            )
                            // The camera source needs the CAMERA permission, so it is requested
                            // only when the capture intent is offered.
                            permissions.add(Manifest.permission.CAMERA)
                        }
                        chooserIntent.putExtra(Intent.EXTRA_INTENT, params.createIntent())
                    }
                    fileChooserIntent = chooserIntent

                    Timber.d("Check for permissions...")
                    // Request all required permissions
                    checkForPermissions(permissions)
                        .let {
                            // A non-empty list means some permission is missing; the chooser is
                            // then launched from onRequestPermissionsResult instead of here.
                            if (it.isNotEmpty()) {
                                Timber.d("Continue with permission request.")
                                ActivityCompat.requestPermissions(
                                    this@MainActivity,
                                    it.toTypedArray(),
                                    RC_CAMERA_PERMISSION
                                )
                            } else {
                                Timber.d("Starting activity for result.")
                                startActivityForResult(chooserIntent, RC_FILE_CHOOSER)
                            }
                        }
                }
                // Returning true tells the WebView the callback will be answered later, by the
                // permission or activity result handlers.
                return true
            } catch (ignored: ActivityNotFoundException) {
                Timber.e(ignored, "No activity to choose files")
            }
            return false
        }
    }

    /**
     * Notification settings handed to the indoor-location manager in onCreate; the id is a fixed
     * constant.
     */
    private val pwaChromeClient = PWAChromeClient(chromeClientCallback)
    private val notificationCallback = object : NotificationCallback {

        override val notificationId = 628442846

        override fun createNotification(): Notification =
            NotificationHelper(this@MainActivity).getNavigationNotification().build()
    }
    private val rootBeer = RootBeer(this)

    /**
     * Order matters: providers and the mock-location callback are registered before the manager is
     * initialized, the WebView is configured before its state is restored, and the installation id
     * is stored before the first page load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        pwaWebViewClient = PWAWebViewClient(this)
        if (Build.VERSION.SDK_INT >= 24) {
            pwaServiceWorkerClient = PWAServiceWorkerClient()
        }

        IPSProviderManager.registerProvider(SellarenProvider())
        IPSProviderManager.registerProvider(PointrProvider())
        IPSProviderManager.setMockLocationImportCallback(object : MockLocationImportCallback {

            override fun importMockLocations(): IPSMockConfiguration? {
                return EnvironmentProvider.loadMockLocations(this@MainActivity)
            }
        })
        IPSProviderManager.init(this, notificationCallback)

        initWebViewSettings()

        // Restores back/forward history when the activity is recreated; evaluateDeepLink still
        // loads a page afterwards.
        savedInstanceState?.let { bundle ->
            webview.restoreState(bundle)
        }

        Storage.setItem(
            "INSTALLATION_ID",
            (applicationContext as WeXApplication).getInstallationIdentifier(),
            null as Storage.StorageOptions?
        )

        evaluateDeepLink()

        kioskManager = KioskManager(this, this, this)

    }

    /**
     * Saves WebView history into the bundle that onCreate later hands to restoreState.
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        webview.saveState(outState)
    }

    override fun onResume() {
        super.onResume()
        webview.onResume()
    }

    override fun onPause() {
        super.onPause()
        webview.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        Navigator.unregisterListener(this)
    }

    /**
     * Back first walks the WebView's history and only leaves the activity when there is no earlier
     * page.
     */
    override fun onBackPressed() {
        if (webview.canGoBack()) {
            webview.goBack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Returns the subset not yet granted, in input order; an empty input gives an empty list,
     * which makes the chooser launch directly.
     */
    internal fun checkForPermissions(permissions: List<String>): List<String> {
        return permissions.fold(mutableListOf()) { list, current ->
            if (ActivityCompat.checkSelfPermission(this, current) != PackageManager.PERMISSION_GRANTED) {
                list.add(current)
            }
            list
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            RC_CAMERA_PERMISSION -> {
                // An empty result array leaves the request open; the next onShowFileChooser call
                // answers it with null.
                if (grantResults.isNotEmpty()) {
                    // Any denial wins: results of GRANTED (0) and DENIED (-1) reduce to DENIED, so
                    // the file request is answered with null.
                    val permissionsGranted = grantResults.reduce { acc, r ->
                        if (r == PackageManager.PERMISSION_DENIED) PackageManager.PERMISSION_DENIED else acc
                    }
                    if (permissionsGranted == PackageManager.PERMISSION_GRANTED) {
                        startActivityForResult(fileChooserIntent, RC_FILE_CHOOSER)
                    } else {
                        filePathCallback?.onReceiveValue(null)
                        filePathCallback = null
                    }
                }
            }
            else -> Permission.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Timber.d("ActivityResult: $requestCode, $resultCode, ${data?.toUri(0)}")
        when (requestCode) {
            RC_FILE_CHOOSER -> {
                when (resultCode) {
                    // A picked file arrives as the result's data URI; a camera capture falls back
                    // to the URI prepared in createCaptureIntent; with neither, an empty array is
                    // sent.
                    Activity.RESULT_OK -> {
                        val captureUri = data?.data
                            ?: capturedImageUri
                        (captureUri?.let { arrayOf(it) } ?: arrayOf()).let {
                            filePathCallback?.onReceiveValue(it)
                        }
                    }
                    Activity.RESULT_CANCELED ->
                        filePathCallback?.onReceiveValue(arrayOf())
                }
                // Cleared for every result code, so a result other than OK or CANCELED drops the
                // request without answering it.
                filePathCallback = null
            }
        }
    }

    override fun onSetTitle(title: String) {
        setTitle(title)
    }

    override fun onPageEvent(event: String, from: String?) {
        when (event) {
            "MODULE_LOADED" -> showWebView()
            else -> Timber.d("Unhandled event " + event + " fired from " + from)
        }
    }

    override fun onReload() {
        loadHomepage()
    }

    /**
     * A card appearing loads the authorize page with the card id passed as the rfid query
     * parameter.
     */
    override fun cardAppeared(cardId: String) {
        loadAuthorizePage(cardId)
    }

    override fun cardDisappeared(cardId: String) {
        Timber.d("Card disappeared: %s", cardId)
    }

    private fun loadAuthorizePage(cardId: String) {
        val authorizeParams: MutableMap<String, String> = HashMap()
        authorizeParams["rfid"] = cardId

        loadPage(
            EnvironmentProvider.createUrl(getString(R.string.authorize_path), authorizeParams)
                .toString()
        )
    }

    private fun evaluateDeepLink() {
        // Only URIs that match the app's own origin are loaded as deep links; anything else, or no
        // data at all, loads the homepage.
        intent.data?.takeIf { isAppUrl(it) }?.let {
            // Launched as deep-link
            Timber.d("Loading %s", it.toString())
            loadPage(it.toString())
        } ?: run {
            loadHomepage()
        }
    }

    private fun isAppUrl(uri: Uri): Boolean {
        val base = Uri.parse(
            EnvironmentProvider.createUrl(getString(R.string.dashboard_path), null).toString()
        )
        // Scheme and host are compared ignoring case, the port exactly; a base URL without a port
        // gives -1, so a link spelling out port 443 does not match.
        return base.scheme != null && base.host != null &&
            base.scheme.equals(uri.scheme, ignoreCase = true) &&
            base.host.equals(uri.host, ignoreCase = true) &&
            base.port == uri.port
    }

    /**
     * Must run before any page load, because it installs the clients that report page events and
     * errors and registers this activity with the navigator.
     */
    private fun initWebViewSettings() {
        WebView.setWebContentsDebuggingEnabled(false)
        webview.settings.javaScriptEnabled = true
        webview.settings.databaseEnabled = true
        webview.settings.domStorageEnabled = true
        webview.settings.allowFileAccess = true
        webview.webChromeClient = pwaChromeClient
        webview.webViewClient = pwaWebViewClient
        webview.setDownloadListener(PWADownloadListener(this));
        // Uses the same API 24 check as onCreate, since pwaServiceWorkerClient is only initialized
        // there and reading it otherwise would throw.
        if (Build.VERSION.SDK_INT >= 24) {
            ServiceWorkerController.getInstance()
                .setServiceWorkerClient(pwaServiceWorkerClient);
        }
        CookieManager.getInstance().let {
            it.acceptThirdPartyCookies(webview)
            // Session cookies are removed on every activity creation, so each launch starts
            // without them.
            it.removeSessionCookies(null)
        }

        Bridge.initBridge(this, webview)

        // Balanced by unregisterListener in onDestroy.
        Navigator.registerListener(this)

    }

    override fun loadHomepage() {
        loadPage(
            EnvironmentProvider.createUrl(
                getString(R.string.dashboard_path),
                null
            ).toString()
        )
    }

    override fun loadExtraView(request: WebResourceRequest) {
        // Requests the WebView client hands over are opened in a separate activity, passing the
        // URL as the url extra.
        startActivity(
            Intent(this, ExtraViewActivity::class.java).apply {
                putExtra("url", request.url.toString())
            }
        )
    }

    private fun loadPage(page: String) {
        // The root check runs on every load; a rooted device never reaches loadUrl and gets the
        // error screen instead.
        val isRooted = rootBeer.isRooted
        if (isRooted) {
            Timber.e("This device is rooted")
        }

        when {
            isRooted -> {
                // Stop error timer before it starts for rooted devices
                resetErrorTimer()
                showErrorScreen(ErrorType.ROOT_DETECTED)
            }
            else -> {
                // Start timer and wait for finished callback from PWA or connection timeout
                resetErrorTimer()
                resetClearCacheTimer()
                initErrorTimer()
                // Make sure that the cache is cleared regardless of any errors in transmission
                initClearCacheTimer(page)
                showSplashScreen()
                webview.loadUrl(page)
            }
        }
    }

    private fun initClearCacheTimer(page: String) {
        // After 15 s without MODULE_LOADED, the cache is cleared and the same page reloaded; the
        // error timer keeps running, so the error still appears 30 s after the first load.
        clearCacheTimer = Timer().schedule(CACHE_CLEARANCE_TIMEOUT) {
            // Timer tasks run on a background thread, and WebView calls must be made on the UI
            // thread.
            runOnUiThread {
                clearWebViewCache()
                webview.loadUrl(page)
            }
        }
    }

    private fun initErrorTimer() {
        // After 30 s without MODULE_LOADED or an earlier error, the connection error screen is
        // shown with a TimeoutException.
        errorTimer = Timer().schedule(CONNECTION_TIMEOUT) {
            runOnUiThread {
                showErrorScreen(ErrorType.CONNECTION_FAILED, TimeoutException())
            }
        }
    }

    private fun resetClearCacheTimer() {
        // Cancelling the task stops a pending run; a task already running is not interrupted.
        clearCacheTimer?.cancel()
        clearCacheTimer = null
    }

    internal fun clearWebViewCache() {
        webview.clearCache(true)
    }

    private fun resetErrorTimer() {
        errorTimer?.cancel()
        errorTimer = null
    }

    /**
     * Exactly one of the three views is visible at a time; showWebView and showErrorScreen keep
     * the same rule.
     */
    private fun showSplashScreen() {
        webview.visibility = View.GONE
        errorScreen.visibility = View.GONE
        splashView.visibility = View.VISIBLE
    }

    private fun showWebView() {
        // cancel timers
        resetClearCacheTimer()
        resetErrorTimer()

        webview.visibility = View.VISIBLE
        errorScreen.visibility = View.GONE
        splashView.visibility = View.GONE
    }

    /**
     * Throws a RuntimeException if the media directory cannot be created or the image file cannot
     * be made; as a side effect it sets capturedImageUri.
     */
    internal fun createCaptureIntent(): Intent {
        val captureImageIntent = Intent("android.media.action.IMAGE_CAPTURE")
        val picturesDir = File(filesDir, "captured_media")
        if (!picturesDir.exists() && !picturesDir.mkdir()) {
            throw RuntimeException("Folder cannot be created.")
        }
        var photoFile: File? = null
        try {
            photoFile = createImageFile()
        } catch (ex: IOException) {
            // Error occurred while creating the File
            throw RuntimeException(ex)
        }
        // Continue only if the File was successfully created
        photoFile?.let { file ->
            capturedImageUri = FileProvider.getUriForFile(
                this,
                "com.ixvetra.wex.barclays.fileprovider",
                file
            )
            captureImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, capturedImageUri)
        }
        return captureImageIntent
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        // getExternalFilesDir returns null when external storage is not available, and the
        // assertion then throws instead of an IOException.
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
        return File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        )
    }

    override fun showErrorScreen(error: ErrorType, throwable: Throwable?) {
        Timber.e(throwable, "An error occurred of type %s", error.name)
        // cancel any error timer
        resetErrorTimer()
        ErrorFragment.newInstance(error).let { fragment ->
            supportFragmentManager
                .beginTransaction()
                .replace(com.ixvetra.wex.barclays.R.id.errorScreen, fragment)
                .commitAllowingStateLoss()
        }
        webview.visibility = View.GONE
        errorScreen.visibility = View.VISIBLE
        splashView.visibility = View.GONE
    }
}
