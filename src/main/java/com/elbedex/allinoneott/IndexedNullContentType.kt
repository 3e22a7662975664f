/*
 * Gives the content type for an index: always null, but out-of-range indexes throw.
 */
package com.elbedex.allinoneott

class IndexedNullContentType<T>(
    private val items: List<T>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
