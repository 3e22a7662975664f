package com.elbedex.allinoneott

/**
 * Lambda function for key composition using indexed item key.
 */
class IndexedKeyFunction(
    private val key: (ApiItem) -> Any?,
    private val items: List<ApiItem>
) : (Int) -> Any? {
    /**
     * The index must be valid for items; the key is taken from the item at that position.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
