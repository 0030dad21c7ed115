/*
 * Extension helpers for Android views, fragments and contexts that show toasts, hide the soft
 * keyboard, forward touches, inflate layouts, fill text from string resources and report EditText
 * changes. Each function stands alone, with no shared state and no required call order.
 */
package com.brabevel.core.map.util

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment

/**
 * When the fragment has no context, for example once it is detached, no toast is shown.
 */
fun Fragment.toast(text: String, length: Int = Toast.LENGTH_SHORT) {
    context?.let {
        Toast.makeText(it, text, length).show()
    }
}

fun Fragment.toast(textRes: Int, length: Int = Toast.LENGTH_SHORT) {
    context?.let {
        Toast.makeText(it, textRes, length).show()
    }
}

fun Context.toast(textRes: Int, length: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, textRes, length).show()
}

fun Context.toast(text: String, length: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, text, length).show()
}

fun Fragment.hideKeyboard(focusedView: View? = null) {
    // The !! throws if the fragment has no context. The window token comes from focusedView, or
    // else from the fragment's root view; if both are null, a null token is passed.
    val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    imm.hideSoftInputFromWindow((focusedView ?: view)?.windowToken, 0)
}

fun View.delegateInteractions(destinationView: View) {
    // Each touch on this view is redispatched to destinationView, and its return value decides
    // whether this view consumes the event.
    setOnTouchListener { view, motionEvent ->
        destinationView.dispatchTouchEvent(motionEvent)
    }
}

/**
 * By default the parent is this group and attachRoot is false, so the layout gets this group's
 * layout params but is not added to it.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun ViewGroup.inflate(
    layoutRes: Int,
    viewGroup: ViewGroup? = this,
    attachRoot: Boolean = false
): View =
    LayoutInflater.from(context).inflate(layoutRes, viewGroup, attachRoot)

fun TextView.setResText(textRes: Int, vararg params: Any) {
    text = context.getString(textRes, *params)
}

fun EditText.addTextWatcher(watcher: (String) -> Unit) {
    // Only afterTextChanged reports, passing the whole current text as a String after each edit.
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            watcher(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    })
}
