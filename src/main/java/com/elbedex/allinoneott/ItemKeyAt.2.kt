package com.elbedex.allinoneott

class ItemKeyAt(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    /**
     * The index must be within items; otherwise this throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
