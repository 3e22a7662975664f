/*
 * Gives a lazy list a content type for each index from its item.
 */
package com.elbedex.allinoneott

class ItemContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
