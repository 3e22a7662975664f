package com.elbedex.allinoneott

class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    /**
     * Same index rule as the key lookup: out of range throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
