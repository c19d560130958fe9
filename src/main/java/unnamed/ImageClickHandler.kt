/*
 * Wraps a no-argument callback as an ImageView click action: tags 0 and 1 both run it, and other
 * tags throw NullPointerException.
 */
package unnamed

import android.widget.ImageView

class ImageClickHandler (
    private val tag : Int,
    private val callback : () -> Unit
) : (ImageView) -> Unit {
    override fun invoke(iv: ImageView) {
        when (tag) {
            0 -> {
                callback()
            }
            1 -> {
                callback()
            }
            else -> throw NullPointerException()
        }
    }
}
