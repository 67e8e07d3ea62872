/*
 * Keeps elements in first-in, first-out order in a circular array whose power-of-two length lets
 * indices wrap with a bitmask; an append that fills the array doubles it.
 */
package unnamed

internal class RingBuffer<T : Any> {
  private var elements = arrayOfNulls<Any>(16)
  private var head = 0
  private var tail = 0

  /**
   * Example: capacity 16, head 5 copies slots 5–15 to 0–10, then 0–4 to 11–15.
   */
  private fun grow() {
    val oldCapacity = elements.size
    val newArray = arrayOfNulls<Any>(oldCapacity shl 1)
    elements.copyInto(newArray, 0, head, oldCapacity)
    elements.copyInto(newArray, oldCapacity - head, 0, head)
    elements = newArray
    head = 0
    tail = oldCapacity
  }

  fun addLast(element: T) {
    elements[tail] = element
    tail = (tail + 1) and (elements.size - 1)
    if (tail == head) grow()
  }

  fun isEmpty(): Boolean = head == tail

  fun removeFirst(): T? {
    val elementsHead = head
    if (elementsHead == tail) return null
    val element = elements[elementsHead]
    elements[elementsHead] = null
    head = (elementsHead + 1) and (elements.size - 1)
    return element as T
  }
}
