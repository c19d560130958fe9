package unnamed

import android.widget.ImageView

/**
 * The clicked ImageView is ignored. Tags 0 and 1 both run the same callback, and any other tag
 * throws.
 */
class ImageClickHandler (
    private val tag : Int,
    private val tag1 : () -> Unit
) : (ImageView) -> Unit {
    override fun invoke(iv: ImageView) {
        when (tag) {
            0 -> {
                tag1()
            }
            1 -> {
                tag1()
            }
            else -> throw NullPointerException()
        }
    }
}
