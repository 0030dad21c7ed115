/*
 * Wraps BackgroundWorker's post, postToMainThread and postDelayed as lambda-taking extensions,
 * plus top-level forms that take the worker as their first argument for Java callers.
 */
package com.brabevel

fun BackgroundWorker.runOnBackground(job: () -> Unit) {
    post { job.invoke() }
}

fun BackgroundWorker.runOnUiThread(job: () -> Unit) {
    postToMainThread { job.invoke() }
}

fun BackgroundWorker.runOnBackgroundDelayed(delayInMillis: Long, job: () -> Unit) {
    postDelayed(delayInMillis) { job.invoke() }
}

/**
 * Each JvmName is needed because these functions have the same JVM signature as the extension they
 * delegate to.
 */
@JvmName("runOnBackgroundOn")
fun runOnBackground(worker: BackgroundWorker, job: () -> Unit) = worker.runOnBackground(job)

@JvmName("runOnUiThreadOn")
fun runOnUiThread(worker: BackgroundWorker, job: () -> Unit) = worker.runOnUiThread(job)

@JvmName("runOnBackgroundDelayedOn")
fun runOnBackgroundDelayed(worker: BackgroundWorker, delayInMillis: Long, job: () -> Unit) =
    worker.runOnBackgroundDelayed(delayInMillis, job)
