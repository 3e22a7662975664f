/*
 * When invoked, it stores the given item as the current item in VideoDataHolder.
 */
package com.elbedex.allinoneott

class SetCurrentVideoAction(private val vItem: VideoItem) : () -> Unit {
    override fun invoke() {
        VideoDataHolder.currentItem = vItem
    }
}
