package com.elbedex.allinoneott

object NullContentType : (Any) -> Any? {
    /**
     * Returning null puts every item in the same default content type.
     */
    override fun invoke(item: Any): Any? = null
}
