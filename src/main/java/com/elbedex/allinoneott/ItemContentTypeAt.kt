package com.elbedex.allinoneott

class ItemContentTypeAt<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
    /**
     * Looks up by index in the captured list; out-of-range indexes throw.
     * Same index rule as the key lookup: out of range throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
