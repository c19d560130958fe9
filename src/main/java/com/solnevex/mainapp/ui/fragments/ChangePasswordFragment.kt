/*
 * Hosts the change-password screen. It sets up the toolbar and navigation bars, has the view model
 * bind a visibility toggle to each of the three password fields, and attaches a text watcher to
 * each field, handing every watcher this fragment. The new and confirm watchers also receive one
 * shared error-message holder. Update and forgot-password taps go to ChangePasswordClickHandler.
 * Request outcomes arrive through the view model's apiError and showLoading, which the observer
 * classes turn into error display and the loading dialog.
 */
package com.solnevex.mainapp.ui.fragments

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.viewModels
import app.ui.hilt.BaseFragment
import app.ui.hilt.ChangePasswordErrorObserver
import app.ui.hilt.ChangePasswordLoadingObserver
import app.ui.hilt.ConfirmPasswordFragmentWatcher
import app.ui.hilt.ChangePasswordWarningWatcher
import app.ui.hilt.NewPasswordFragmentWatcher
import app.interceptor.HelperUtil2
import app.ui2.ChangePasswordViewModel
import com.solnevex.mainapp.R
import com.solnevex.mainapp.extensions.setOnClickListenerSafely
import com.solnevex.mainapp.ui.components.dialogs.LoadingDialog
import kotlin.jvm.internal.Ref
import unnamed.ChangePasswordClickHandler
import java.util.regex.Pattern

/**
 * A simple [Fragment] subclass.
 */
class ChangePasswordFragment: BaseFragment(R.layout.fragment_change_password) {
    override fun getToolbarTitleRes(): Int = R.string.change_password
    override fun getLeftButtonIcon(): Int = R.drawable.btn_back


    /**
     * Get menu resource ID used to inflate menu.
     *
     * @return menu resource ID or -1.
     */
    override fun getRightButtonIcon(): Int {
        return -1
    }

    /**
     * Get callback for back button click.
     *
     * @return back button click callback.
     */
    override fun getLeftButtonAction(): (() -> Unit)? {return null}

    /**
     * Get callback for menu button click.
     *
     * @return menu click callback.
     */
    override fun getRightButtonAction(): (() -> Unit)? {return null}
    override fun shouldShowToolbar(): Boolean = true
    override fun shouldShowTabs(): Boolean = false
    override fun shouldShowBottomNav(): Boolean = true

    /**
     * Built lazily on first access, which requires an attached context; getLoadingDialog below
     * exposes it to the loading observer.
     */
    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(requireContext(), tag = ChangePasswordFragment::class.simpleName.toString())
    }
    /**
     * Public so the success and error handlers can write apiError and showLoading.
     */
    val viewModel: ChangePasswordViewModel by viewModels()
    /**
     * These three fields are public, mutable and start empty; nothing in this class writes them
     * afterwards, so any later values come from code that receives the fragment.
     */
    var currentPassword: String = ""
    var newPassword: String = ""
    var confirmNewPassword: String = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.tvForgotPassword).apply {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }

        requireView().findViewById<TextView>(R.id.tvChangePasswordStatement).apply {
            text = HelperUtil2.asHTML(getString(R.string.change_password_statement))
        }

        // One call per field, each pairing a password field with its own toggle button.
        viewModel.bindPasswordToggle(requireView().findViewById<EditText>(R.id.etCurrentPassword),requireView().findViewById<ImageButton>(R.id.btnCurrentPassword))
        viewModel.bindPasswordToggle(requireView().findViewById<EditText>(R.id.etNewPassword),requireView().findViewById<ImageButton>(R.id.btnNewPassword))
        viewModel.bindPasswordToggle(requireView().findViewById<EditText>(R.id.etConfirmNewPassword),requireView().findViewById<ImageButton>(R.id.btnConfirmNewPassword))

        // Shared between the new and confirm password watchers
        val errorMessage = Ref.ObjectRef<String>()
        // Set before the watchers are attached so their first read finds a non-null string.
        errorMessage.element = ""

        requireView().findViewById<EditText>(R.id.etCurrentPassword).apply {
            addTextChangedListener(ChangePasswordWarningWatcher(this@ChangePasswordFragment))
        }

        requireView().findViewById<EditText>(R.id.etNewPassword).apply {
            addTextChangedListener(NewPasswordFragmentWatcher(this@ChangePasswordFragment, errorMessage))
        }

        requireView().findViewById<EditText>(R.id.etConfirmNewPassword).apply {
            addTextChangedListener(ConfirmPasswordFragmentWatcher(this@ChangePasswordFragment, errorMessage))
        }

        requireView().findViewById<Button>(R.id.btnUpdate).setOnClickListenerSafely {
            ChangePasswordClickHandler(0, this)(it)
        }

        requireView().findViewById<TextView>(R.id.tvForgotPassword).setOnClickListenerSafely {
            ChangePasswordClickHandler(1, this)(it)
        }

        // Observers tied to viewLifecycleOwner stop when the view is destroyed and are registered
        // again on the next onViewCreated.
        viewModel.apiError.observe(viewLifecycleOwner, ChangePasswordErrorObserver(this))

        viewModel.showLoading.observe(viewLifecycleOwner, ChangePasswordLoadingObserver(this))
    }

    /**
     * Compiles the pattern on every call, and the whole string must match it: 8 to 16 characters
     * from the allowed set, with at least one lowercase letter, one uppercase letter, one digit
     * and one listed symbol. For example, Abcdef1! passes. abcdef1! fails because it has no
     * uppercase letter, Abc1! fails as too short, and any space makes a password fail.
     */
    fun isPasswordValid(password: String): Boolean {
        val pattern = Pattern.compile("^(?=.*[a-z])(?=.*[A-Z])(?=.*[0-9])(?=.*[@$!%*?&+/=_#.^`,';:~\u00d7-])[a-zA-Z0-9@$!%*?&+/=_#.^`,';:~\u00d7-]{8,16}$")
        val matcher = pattern.matcher(password)
        return matcher.matches()
    }

    override fun onResume() {
        // Cleared before super.onResume so that a dialog left showing from an earlier request is
        // dismissed on return.
        viewModel.showLoading.value = false
        super.onResume()
    }

    companion object {
        const val defaultIndex:Int = 0

        /** The loading dialog, for ChangePasswordLoadingObserver (Java). */
        @JvmStatic
        fun getLoadingDialog(fragment: ChangePasswordFragment) = fragment.loadingDialog
    }

    /** The view with this id in the fragment's layout, or null before the view exists. */
    fun findCachedView(id: Int): View? = view?.findViewById(id)
}
