/*
 * Opens a static page through MenuFragment.openStaticPage, using the fragment, argument and
 * pageTitle held by a StaticPagesCallback; caseIndex 0 and 1 do the same, and any other value
 * throws NullPointerException.
 */
package unnamed

import com.solnevex.mainapp.ui.fragments.MenuFragment
import com.solnevex.mainapp.ui.fragments.StaticPagesCallback

class StaticPageOpener(
  val caseIndex: Int,
  val receiver: Any
) : () -> Unit {
  override fun invoke() {
    when (caseIndex) {
      0 -> with((receiver as StaticPagesCallback)) {
        MenuFragment.openStaticPage(fragment, argument, pageTitle)
      }
      1 -> with((receiver as StaticPagesCallback)) {
        MenuFragment.openStaticPage(fragment, argument, pageTitle)
      }
      else -> throw NullPointerException()
    }
  }
}
