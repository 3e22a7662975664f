package com.elbedex.allinoneott

// Maps a list index to the content type of the item at that index.
class ContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
): (Int) -> Any? {
    /**
     * Throws if the index is outside the list.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
