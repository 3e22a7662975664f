package com.elbedex.allinoneott

class ItemContentTypeAt<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
    /**
     * Looks up by index in the captured list; out-of-range indexes throw.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
