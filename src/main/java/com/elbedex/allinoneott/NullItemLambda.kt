/*
 * Function that ignores its argument and always returns null.
 */
package com.elbedex.allinoneott

object NullItemLambda : (Any?) -> Void? {
    override fun invoke(item: Any?): Void? = null
}
