package com.elbedex.allinoneott

/**
 * A function that returns the key of a list item based on its index.
 */
private class ItemKeyAtIndex(private val key: (Any) -> Any, private val items: List<Any>) :
    (Int) -> Any {
  /**
   * Throws if index is outside the bounds of items.
   */
  override fun invoke(index: Int): Any {
    return key(items[index])
  }
}
