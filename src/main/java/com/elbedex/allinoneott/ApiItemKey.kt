/*
 * Gives the same sid-or-random-UUID key in the (index, item) shape, ignoring index.
 */
package com.elbedex.allinoneott

import java.util.UUID

object ApiItemKey : (Int, ApiItem) -> Any {
    override fun invoke(index: Int, item: ApiItem): Any =
        item.sid ?: UUID.randomUUID().toString()
}
