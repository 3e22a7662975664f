package com.elbedex.allinoneott

// Maps a list index to the key of the item at that index.
class KeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
): (Int) -> Any {
    /**
     * Throws if the index is outside the list.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
