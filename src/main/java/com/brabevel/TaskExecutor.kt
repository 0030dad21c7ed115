/*
 * Extensions on BackgroundWorker that pass a job, wrapped in a lambda, to its post or
 * postToMainThread.
 */
package com.brabevel

/**
 * The map fragment's task queue is the SDK's [BackgroundWorker] under the name its callers use.
 */
typealias TaskExecutor = BackgroundWorker

fun TaskExecutor.enqueue(job: () -> Unit) = post { job() }

fun TaskExecutor.enqueueOnMainThread(job: () -> Unit) = postToMainThread { job() }
