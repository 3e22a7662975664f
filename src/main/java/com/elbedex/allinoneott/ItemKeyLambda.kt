package com.elbedex.allinoneott

import kotlin.jvm.internal.Lambda

/**
 * Turns a per-item key function into an index-based one. An out-of-range index throws.
 */
class ItemKeyLambda(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : Lambda<Any?>(1), (Int) -> Any? {
    override fun invoke(index: Int): Any? = key.invoke(items[index])
}
