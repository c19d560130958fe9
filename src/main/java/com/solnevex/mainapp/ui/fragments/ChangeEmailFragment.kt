/*
 * Hosts the change-email screen. It sets up the toolbar and navigation bars, sends the update and
 * forgot-password taps to ChangeEmailClickHandler, and prepares the masked password field and its
 * toggle button. Request outcomes come back through ChangeEmailViewModel:
 * ChangeEmailSuccessHandler and ChangeEmailErrorHandler write apiError and showLoading through the
 * public viewModel field. Observers registered here turn those values into error handling and the
 * loading dialog.
 */
package com.solnevex.mainapp.ui.fragments

import android.graphics.Paint
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.ui.hilt.ChangeEmailFragmentBase
import app.core.common.ui.account.ChangeEmailViewModel
import app.ui.hilt.ChangeEmailPasswordToggle
import app.interceptor.HelperUtil2
import com.solnevex.mainapp.R
import com.solnevex.mainapp.extensions.setOnClickListenerSafely
import com.solnevex.mainapp.ui.components.dialogs.LoadingDialog
import unnamed.ChangeEmailClickHandler

/**
 * A simple [Fragment] subclass.
 */
class ChangeEmailFragment: ChangeEmailFragmentBase(R.layout.fragment_change_email) {
    override fun getToolbarTitleRes(): Int = R.string.change_email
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
     * Public so the success and error handlers can write apiError and showLoading; viewModels()
     * scopes it to this fragment.
     */
    val viewModel: ChangeEmailViewModel by viewModels()

    /** Whether the current-password field shows its text (ChangeEmailPasswordToggle). */
    @JvmField var isPasswordVisible = false

    /** The view with this id in the fragment's layout, or null before the view exists. */
    fun findCachedView(id: Int): View? = view?.findViewById(id)
    /**
     * Built on first access, which needs the fragment attached to a context; the showLoading
     * observer below is its first user.
     */
    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(requireContext(), tag = ChangeEmailFragment::class.simpleName.toString())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.tvForgotPassword).apply {
            // OR keeps the existing paint flags and only adds the underline.
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }

        requireView().findViewById<Button>(R.id.btnUpdate).setOnClickListenerSafely {
            // One handler class serves both taps; the first argument tells them apart (0 here, 1
            // for the forgot-password link).
            ChangeEmailClickHandler(0, this)(it)
        }

        requireView().findViewById<TextView>(R.id.tvForgotPassword).setOnClickListenerSafely {
            ChangeEmailClickHandler(1, this)(it)
        }

        requireView().findViewById<EditText>(R.id.etCurrentPassword).apply {
            // Starts as a masked text password field.
            inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        }

        requireView().findViewById<ImageButton>(R.id.btnCurrentPassword).apply {
            setOnClickListener(ChangeEmailPasswordToggle(this@ChangeEmailFragment))
        }

        viewModel.apiError.observe(viewLifecycleOwner, Observer { error ->
            HelperUtil2.handleErrors(requireContext(), error)
        })

        viewModel.showLoading.observe(viewLifecycleOwner, Observer { isShow ->
            if (isShow) {
                // Checking isShowing first keeps repeated true or false values from showing or
                // dismissing the dialog twice.
                if (!loadingDialog.isShowing) loadingDialog.show()
            } else if (loadingDialog.isShowing) {
                loadingDialog.dismiss()
            }
        })
    }

    override fun onResume() {
        // Reset before super.onResume so that any loading dialog left over from an earlier request
        // is dismissed when the screen comes back into view.
        viewModel.showLoading.value = false
        super.onResume()
    }
}
