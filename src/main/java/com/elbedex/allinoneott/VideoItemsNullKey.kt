/*
 * A function that ignores its argument and always returns null.
 */
package com.elbedex.allinoneott

private class VideoItemsNullKey : (Any?) -> Nothing? {
    override fun invoke(it: Any?) = null
}
