/*
 * Java code calls these functions as AsyncUtils methods. All tasks share one cached pool, which
 * reuses idle threads and adds new ones when none is free.
 */
@file:JvmName("AsyncUtils")

package com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

private val executor = Executors.newCachedThreadPool()

/** Runs [task] on a background thread, then hands its result to [onResult] on the main thread. */
fun <T> runAsync(task: () -> T, onResult: (T) -> Unit) {
    executor.execute {
        // If task throws, the exception ends on the pool thread and onResult is never posted.
        val result = task()
        Handler(Looper.getMainLooper()).post { onResult(result) }
    }
}
