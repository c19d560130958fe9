/*
 * Reloads menu items when invoked: tags 0 and 1 both call getMenuItemsFromAPI on the wrapper's
 * fragment, and other tags throw NullPointerException.
 */
package unnamed

import com.solnevex.mainapp.ui.fragments.MenuItemsWrapper

class MenuItemsLoadedCallback (
    private val tag : Int,
    private val wrapper : MenuItemsWrapper
) : () -> Unit {
    override fun invoke() {
        when (tag) {
            0 -> {
                wrapper.fragment.getMenuItemsFromAPI()
            }
            1 -> {
                wrapper.fragment.getMenuItemsFromAPI()
            }
            else -> throw NullPointerException()
        }
    }

}
