package app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.widget.TextView

import com.solnevex.mainapp.R

import app.interceptor.HelperUtil2

// Each argument left out takes its default value
class ConfirmDialog(context: Context,
                    val title: String? = "",
                    val titleColor: Int? = null,
                    val titleSize: Int? = null,
                    val titleBold: Boolean = false,
                    var content: String? = "",
                    val contentColor: Int? = null,
                    val contentSize: Int? = null,
                    val contentBold: Boolean = false,
                    val confirmText: String? = "",
                    var onConfirm: (() -> Unit)? = null,
                    val onCancel: (() -> Unit)? = null,
                    val showCancel: Boolean = false,
                    val cancelText: String? = "",
                    // This flag defaults to true, while the others default to false, empty or
                    // null.
                    val cancelOnTouchOutside: Boolean = true) : Dialog(context) {

    public override fun onCreate(savedInstanceState: Bundle?) {


        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_mainapp)

        // One flag controls both touch-outside dismissal and back-key cancelling.
        setCanceledOnTouchOutside(cancelOnTouchOutside)
        setCancelable(cancelOnTouchOutside)

        val window = this.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        // Set Title
        if (HelperUtil2.isEmpty(title)) {
            val tvTitle = findViewById<TextView>(R.id.tvTitle)
            tvTitle.visibility = View.GONE
        } else {
            val tvTitle = findViewById<TextView>(R.id.tvTitle)
            tvTitle.text = title

            if (titleColor != null) {
                val col = titleColor
                (findViewById<TextView>(R.id.tvTitle)).setTextColor(col)
            }

            if (titleSize != null) {
                val textSize = titleSize

                val tv = (findViewById<TextView>(R.id.tvTitle))
                // Sizes are given in sp, so they follow the user's font scale.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.toFloat())
            }

            if (titleBold) {
                val tv = (findViewById<TextView?>(R.id.tvTitle))
                if (tv != null) {
                    // Keeps the current typeface and only adds bold.
                    tv.setTypeface(tv.typeface, Typeface.BOLD)
                }
            }
        }

        // Set Content
        if (HelperUtil2.isEmpty(content)) {
            val tvContent = findViewById<TextView>(R.id.tvContent)
            tvContent.visibility = View.GONE
        } else {
            val tvContent = findViewById<TextView>(R.id.tvContent)
            tvContent.text = content

            if (contentColor != null) {
                val col = contentColor
                (findViewById<TextView>(R.id.tvContent)).setTextColor(col)
            }

            if (contentSize != null) {
                val textSize = contentSize

                val tv = (findViewById<TextView>(R.id.tvContent))
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.toFloat())
            }

            if (contentBold) {
                val tv = (findViewById<TextView?>(R.id.tvContent))
                if (tv != null) {
                    tv.setTypeface(tv.typeface, Typeface.BOLD)
                }
            }
        }


        val tvConfirm = findViewById<TextView>(R.id.tvConfirm)
        // Empty confirm text falls back to the alert_ok string.
        tvConfirm.text = if (HelperUtil2.isEmpty(confirmText))
                context.getString(R.string.alert_ok) else confirmText

        (findViewById<TextView>(R.id.tvConfirm)).setOnClickListener(DialogClickListener(0, this))
        (findViewById<TextView>(R.id.tvCancel)).setOnClickListener(DialogClickListener(1, this))


        // Empty cancel text falls back to the cancel string.
        if (showCancel) {
            val tvCancel = findViewById<TextView>(R.id.tvCancel)
            tvCancel.visibility = View.VISIBLE
            tvCancel.text = if (HelperUtil2.isEmpty(cancelText))
                    context.getString(com.solnevex.mainapp.R.string.cancel) else cancelText
        } else {
            val tvCancel = findViewById<TextView>(R.id.tvCancel)
            tvCancel.visibility = View.GONE
        }
    }
}
