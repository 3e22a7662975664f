package com.elbedex.allinoneott

import kotlin.jvm.internal.Lambda

/**
 * Turns a per-item content-type function into an index-based one. An out-of-range index throws.
 */
class ItemContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : Lambda<Any?>(1), (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
