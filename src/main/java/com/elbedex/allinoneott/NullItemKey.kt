/*
 * Key function that returns null for every item it receives.
 */
package com.elbedex.allinoneott

object NullItemKey : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? {
        return null
    }
}
