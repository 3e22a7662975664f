package com.elbedex.allinoneott

/**
 * A function that returns the content type of a list item based on its index.
 */
private class ItemContentTypeAtIndex(private val contentType: (Any) -> Any?, private val items: List<Any>) :
    (Int) -> Any? {
  /**
   * Throws if index is outside items; the result may be null.
   */
  override fun invoke(index: Int): Any? {
    return contentType(items[index])
  }
}
