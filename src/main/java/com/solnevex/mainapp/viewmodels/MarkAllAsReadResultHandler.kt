/*
 * On success, replaces the cached message list with a copy in which every message is marked read,
 * then runs the caller's callback.
 */
package com.solnevex.mainapp.viewmodels

import app.ui2.MessageViewModel

class MarkAllAsReadResultHandler(
    private val viewModel: MessageViewModel,
    private val callback: () -> Unit
) : (Any?, Int) -> Unit {
    override fun invoke(result: Any?, code: Int) {
        viewModel.mutableMessages.value?.let { memberMessages ->
            viewModel.mutableMessages.setValue(
                memberMessages.map {
                    it.copy(read = true)
                }
            )
        }
        // Runs even when no message list has been loaded yet.
        callback()
    }
}
