/*
 * Casts the receiver to PreOrderingCallAPICallback and calls loadPreOrder on its fragment;
 * caseIndex 0 and 1 do the same, and any other value throws NullPointerException.
 */
package unnamed

import com.solnevex.mainapp.ui.fragments.PreOrderingCallAPICallback

class PreOrderingRefreshAction(
  val caseIndex: Int,
  val receiver: Any
) : () -> Unit {
  override fun invoke() {
    when (caseIndex) {
      0 -> with((receiver as PreOrderingCallAPICallback).fragment) {
        loadPreOrder()
      }
      1 -> with((receiver as PreOrderingCallAPICallback).fragment) {
        loadPreOrder()
      }
      else -> throw NullPointerException()
    }
  }
}
