package app.generated.outline.support

import android.widget.EditText
import android.widget.Spinner
import com.solnevex.mainapp.ui.fragments.EditProfileFragment

/**
 * The edit-profile screen's repeated field reads, shared by its save-button check and its save
 * handler. Each takes the field's name, which is the message when the field is missing.
 */
object EventLogger {

    /** The option id whose name is the spinner's selected item, or "" when none matches. */
    fun getSelectedKey(
        spinner: Spinner?,
        name: String,
        fragment: EditProfileFragment,
        map: LinkedHashMap<String, String>
    ): String = fragment.findKeyByValue(map, requireNotNull(spinner) { name }.selectedItem.toString())

    fun getTextValue(editText: EditText?, name: String): String =
        requireNotNull(editText) { name }.text.toString()

    /** Rebuilds the spinner's adapter without the "-" placeholder row. */
    fun removeSpinnerPlaceholder(
        spinner: Spinner?,
        name: String,
        adapterName: String,
        fragment: EditProfileFragment,
        target: Spinner
    ) {
        fragment.setSpinnerAdapterWithoutPlaceholder(target, requireNotNull(requireNotNull(spinner) { name }.adapter) { adapterName })
    }

    fun formatNumber(prefix: String, number: Int): String = prefix + number
}
