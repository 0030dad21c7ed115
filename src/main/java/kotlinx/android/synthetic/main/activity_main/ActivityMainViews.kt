/*
 * Gives any Activity three view lookups for the activity_main layout. Each getter calls
 * findViewById again on every read, so nothing is cached between reads.
 */
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.view.View
import android.webkit.WebView

import com.ixvetra.wex.issgroup.R

/**
 * The view accessors for layout activity_main that Kotlin's retired Android Extensions plugin
 * generated for `import kotlinx.android.synthetic.main.activity_main.*`.
 */
val Activity.webview: WebView
    get() = findViewById(R.id.webview)

val Activity.errorScreen: View
    get() = findViewById(R.id.errorScreen)

val Activity.splashScreen: View
    get() = findViewById(R.id.splashScreen)
