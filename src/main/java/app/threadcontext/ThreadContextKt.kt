package app.threadcontext

import kotlinx.coroutines.ThreadContextElement
import app.threadcontext.ThreadContextRestorer.Companion.RESTORER
import app.threadcontext.ThreadContextRestorer.Companion.UPDATER
import app.threadcontext.ThreadElementCounter.Companion.COUNTER
import app.threadcontext.ThreadElementFinder.Companion.FINDER
import kotlin.coroutines.CoroutineContext

/**
 * Compared by identity in restoreThreadContext, so that a context with no thread context element
 * skips restoring entirely.
 */
@JvmField
internal val ZERO_MARKER = ZeroMarker("ZERO")

/**
 * Updates context of the current thread, if needed, and returns the previous context state for
 * later restoration using [restoreThreadContext].
 */
internal fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? =
  (oldState ?: countThreadElements(context)).let {
    // A count passed in as oldState avoids folding the context a second time. A single element is
    // updated directly, without allocating a ThreadState.
    when (it) {
      0 -> ZERO_MARKER
      is Int -> context.fold(ThreadState(context, it), UPDATER)
      else -> (it as ThreadContextElement<*>).updateThreadContext(context)
    }
  }

/** Restores thread context that was previously updated using [updateThreadContext]. */
internal fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
  when {
    oldState === ZERO_MARKER -> {}
    oldState is ThreadState -> {
      // Restoring folds in the same order as updating did, so reading the stored states must start
      // again from the first one.
      oldState.index = 0
      context.fold(oldState, RESTORER)
    }
    else -> (context.fold(null, FINDER) as ThreadContextElement<Any?>)
      .restoreThreadContext(context, oldState)
  }
}

/**
 * Counts the thread context elements in the given context: 0 if there is none, the element
 * itself if there is exactly one, otherwise their number.
 */
internal fun countThreadElements(context: CoroutineContext): Any {
  // The result is never null because the fold starts at 0. It is 0, a lone element, or an Int of 2
  // or more.
  val result = context.fold(0, COUNTER)
  return result!!
}
