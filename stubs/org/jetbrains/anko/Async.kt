// Stand-in for Anko's doAsync / uiThread / AnkoAsyncContext (org.jetbrains.anko.AsyncKt), which no
// registry serves.
// Own code, written from this app's callers (RouteSearchPresenter, RouteSelectionCallback), not from
// the library.
@file:JvmName("AsyncKt")

package org.jetbrains.anko

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicInteger

/** What a [doAsync] task runs in: a weak reference to the receiver it was started on. */
class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

/**
 * Runs [f] with the receiver on the main thread, if the receiver is still reachable: at once when
 * already on the main thread, else posted to it. Returns false when the receiver has been collected.
 */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val ref = weakRef.get() ?: return false
    val main = Looper.getMainLooper()
    if (Looper.myLooper() == main) {
        f(ref)
    } else {
        Handler(main).post { f(ref) }
    }
    return true
}

/**
 * Runs [task] on a background thread with an [AnkoAsyncContext] on this receiver. An exception from
 * the task goes to [exceptionHandler] when one is given; otherwise it is kept in the returned Future
 * (and rethrown by its get()).
 */
@JvmOverloads
fun <T> T.doAsync(
    exceptionHandler: ((Throwable) -> Unit)? = null,
    task: AnkoAsyncContext<T>.() -> Unit
): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return BackgroundExecutor.submit {
        try {
            context.task()
        } catch (thrown: Throwable) {
            // Anko's default exceptionHandler prints the stack trace instead, so there the Future
            // completes normally even when the task throws.
            if (exceptionHandler == null) throw thrown
            exceptionHandler(thrown)
        }
    }
}

/** The threads [doAsync] runs on: a cached pool of daemon threads, so it never keeps the VM alive. */
internal object BackgroundExecutor {
    private val count = AtomicInteger()
    /**
     * Anko runs these tasks on a scheduled pool of twice the processor count instead.
     */
    private val executor: ExecutorService = Executors.newCachedThreadPool { runnable ->
        Thread(runnable, "anko-async-" + count.incrementAndGet()).apply { isDaemon = true }
    }

    fun submit(task: () -> Unit): Future<Unit> = executor.submit<Unit> { task() }
}
