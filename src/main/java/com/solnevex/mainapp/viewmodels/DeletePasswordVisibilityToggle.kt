/*
 * Click handler that flips the password field of a dialog layout between visible and masked text,
 * keeping the current state in a BooleanRef that the caller shares across clicks.
 */
package com.solnevex.mainapp.viewmodels

import android.text.InputType
import android.view.View
import android.widget.EditText
import com.solnevex.mainapp.R
import kotlin.jvm.internal.Ref

internal class DeletePasswordVisibilityToggle(
        private val passwordVisible: Ref.BooleanRef,
        private val passwordLayout: View?
) : Function1<View, Unit> {
    override fun invoke(v: View) {
        if (!passwordVisible.element) {
            passwordLayout?.findViewById<EditText>(R.id.password_dialog_ET)!!.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        } else {
            passwordLayout?.findViewById<EditText>(R.id.password_dialog_ET)!!.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        // The flag is flipped after the input type is set, so it matches what the field now shows.
        passwordVisible.element = !passwordVisible.element
    }
}
