package app.threadcontext

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Counts thread context elements: the first one found replaces a count of 0, further ones
 * raise the count, starting again from 1.
 */
class ThreadElementCounter : (Any?, CoroutineContext.Element) -> Any? {
  companion object {
    val COUNTER = ThreadElementCounter()
  }

  /**
   * Example: elements A, B and C give 0, then A, then 2, then 3. A non-Int accumulator counts as
   * one element already seen.
   */
  override fun invoke(accumulator: Any?, element: CoroutineContext.Element): Any? {
    return if(element is ThreadContextElement<*>) {
      (accumulator as? Int ?: 1).let {
        if (it == 0) element else it + 1
      }
    }else {
      accumulator
    }
  }
}
