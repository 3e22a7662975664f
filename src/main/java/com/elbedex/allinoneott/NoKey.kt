package com.elbedex.allinoneott

// Default per-item content type: no item has one.
object NoKey: (Any?) -> Nothing? {
    /**
     * Always null, so every item shares one default content type.
     */
    override fun invoke(it: Any?): Nothing? = null
}
