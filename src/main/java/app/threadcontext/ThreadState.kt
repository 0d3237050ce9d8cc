/*
 * Two small holders: ThreadState pairs a context with an n-slot array and a counter starting at 0,
 * and ZeroMarker's text is its name.
 */
package app.threadcontext

import kotlin.coroutines.CoroutineContext

/** The states of a context's n thread context elements, in fold order, for [restoreThreadContext]. */
class ThreadState(val context: CoroutineContext, n: Int) {
    val values = arrayOfNulls<Any>(n)
    var index = 0
}

/** A named marker object. */
class ZeroMarker(private val name: String) {
    override fun toString() = name
}
