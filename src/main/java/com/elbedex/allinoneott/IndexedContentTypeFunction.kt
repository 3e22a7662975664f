/*
 * Maps a list index to its item's content type; out-of-range indices throw.
 */
package com.elbedex.allinoneott

class IndexedContentTypeFunction(
    private val contentType: (ApiItem) -> Any?,
    private val items: List<ApiItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
