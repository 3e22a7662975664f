package com.elbedex.allinoneott

import kotlin.jvm.internal.Lambda

/**
 * Takes one argument and returns null whatever it is given.
 */
object NullItemLambda : Lambda<Void?>(1), (Any?) -> Void? {
    override fun invoke(p1: Any?): Void? = null
}
