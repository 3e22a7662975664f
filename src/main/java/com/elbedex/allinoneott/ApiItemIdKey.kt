/*
 * Keys an ApiItem by sid, or by a fresh random UUID string.
 */
package com.elbedex.allinoneott

import java.util.UUID

object ApiItemIdKey : (ApiItem) -> Any {
    override fun invoke(item: ApiItem): Any {
        return item.sid ?: UUID.randomUUID().toString()
    }
}
