package com.elbedex.allinoneott

/**
 * Content type function that gives every item null, so all items share one type.
 */
private object NullContentType : (Any?) -> Nothing? {
  override fun invoke(p1: Any?): Nothing? = null
}
