package app.threadcontext

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

/** Finds the first thread context element of a context, or null if there is none. */
class ThreadElementFinder : (Any?, CoroutineContext.Element) -> Any? {
  companion object {
    val FINDER = ThreadElementFinder()
  }

  override fun invoke(accumulator: Any?, element: CoroutineContext.Element): Any? {
    // Once an element is found it is carried through every later step, so the result is the first
    // in fold order.
    return (accumulator as ThreadContextElement<*>?) ?: if (element is ThreadContextElement<*>)
      element // Keep the first element found
    else null
  }
}
