/*
 * Builds an index-only key from an (index, item) key function and a list.
 */
package com.elbedex.allinoneott

class ItemKeyIndexedAt<T>(
    private val key: (Int, T) -> Any,
    private val items: List<T>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
