/*
 * Calls loadNotification on the receiver cast to MessageDetailFragment; caseIndex 0 and 1 behave
 * the same, and any other value throws NullPointerException.
 */
package unnamed

import com.solnevex.mainapp.ui.fragments.MessageDetailFragment

class MessageDetailRefreshAction(
  val caseIndex: Int,
  val receiver: Any
) : () -> Unit {
  override fun invoke() {
    when (caseIndex) {
      0 -> with(receiver as MessageDetailFragment) {
        loadNotification()
      }
      1 -> with(receiver as MessageDetailFragment) {
        loadNotification()
      }
      else -> throw NullPointerException()
    }
  }
}
