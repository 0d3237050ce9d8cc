package app.threadcontext

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Visits the thread context elements of a context. Mode 0 restores each element from the
 * states stored in the [ThreadState]; mode 1 updates each element and stores its previous state.
 */
class ThreadContextRestorer(
  val mode: Int
) : (Any?, CoroutineContext.Element) -> Any? {
  /**
   * Shared instances hold no state; everything mutable lives in the ThreadState accumulator.
   */
  companion object {
    val RESTORER = ThreadContextRestorer(0)
    val UPDATER = ThreadContextRestorer(1)
  }

  /**
   * Both modes advance state.index only on thread context elements. The stored values therefore
   * line up with fold order, and restoring needs the same context the update read from.
   */
  override fun invoke(accumulator: Any?, element: CoroutineContext.Element): Any? {
    return when (mode) {
      0 -> {
        val state = accumulator as ThreadState
        if(element is ThreadContextElement<*>) {
          @Suppress("UNCHECKED_CAST")
          (element as ThreadContextElement<Any?>).restoreThreadContext(state.context, state.values[state.index++])
        }
        state
      }
      1 -> {
        val state = accumulator as ThreadState
        if (element is ThreadContextElement<*>) {
          state.values[state.index++] = element.updateThreadContext(state.context)
        }
        state
      }
      else -> throw NullPointerException()
    }
  }
}
