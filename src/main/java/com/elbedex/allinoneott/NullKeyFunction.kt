package com.elbedex.allinoneott

/**
 * Lambda function that always returns null.
 */
class NullKeyFunction : (Any?) -> Nothing? {
    /**
     * Gives every item a null value, whatever the input.
     */
    override fun invoke(it: Any?): Nothing? = null
}
