package app.dialog

import android.content.Context

/**
 * ConfirmDialog as Kotlin callers build it: named arguments, each one left out taking the default
 * that ConfirmDialog's mask constructor gives it (cancelOnTouchOutside true, the others false,
 * empty or null).
 */
fun ConfirmDialog(
    context: Context,
    title: String? = "",
    titleColor: Int? = null,
    titleSize: Int? = null,
    titleBold: Boolean = false,
    content: String? = "",
    contentColor: Int? = null,
    contentSize: Int? = null,
    contentBold: Boolean = false,
    confirmText: String? = "",
    onConfirm: (() -> Unit)? = null,
    onCancel: (() -> Unit)? = null,
    showCancel: Boolean = false,
    cancelText: String? = "",
    cancelOnTouchOutside: Boolean = true
) = ConfirmDialog(context, title, titleColor, titleSize, titleBold, content, contentColor, contentSize, contentBold,
    confirmText, onConfirm, onCancel, showCancel, cancelText, cancelOnTouchOutside, 0)
