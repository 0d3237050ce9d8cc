package app.android.mainhandler

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

/**
 * Null if building the handler or the dispatcher throws, since runCatching swallows the failure.
 */
internal val Main: MainCoroutineDispatcher? = runCatching {
    HandlerContext(createHandler(Looper.getMainLooper(), true), null, false)
}.getOrNull() as MainCoroutineDispatcher?

fun createHandler(looper: Looper, async: Boolean): Handler {
    // With async true, messages posted to the handler are not held back by synchronization
    // barriers.
    return if (async) {
        createAsync(looper)
    } else {
      @Suppress("DEPRECATION")
      Handler(looper)
    }
}

// Handler.createAsync is looked up and called reflectively.
private fun createAsync(looper: Looper): Handler =
        Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler

/**
 * A main dispatcher that runs blocks on [handler]; with [invokeImmediately] it runs them at once
 * when already on the handler's thread.
 */
fun HandlerContext(handler: Handler, name: String?, invokeImmediately: Boolean): MainCoroutineDispatcher =
        handler.asCoroutineDispatcher(name).let { if (invokeImmediately) it.immediate else it }
