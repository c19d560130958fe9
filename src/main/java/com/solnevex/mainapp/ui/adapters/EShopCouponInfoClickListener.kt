/*
 * Shows a confirm dialog for a clicked e-shop coupon, with its title and its description converted
 * from HTML, drawn in grey, and a close button.
 */
package com.solnevex.mainapp.ui.adapters

import android.view.View
import app.dialog.ConfirmDialog
import app.interceptor.HelperUtil2
import app.ui.listing.EShopCouponAdapter
import androidx.core.content.ContextCompat
import com.solnevex.mainapp.R
import com.solnevex.mainapp.models.EShopCoupon

class EShopCouponInfoClickListener(
    private val view: View,
    private val holder: EShopCouponAdapter.EShopCouponViewHolder,
    private val coupon: EShopCoupon
) : Function1<View, Unit> {

    override fun invoke(it: View) {
        // A new dialog is built on each click, with the bound view's context rather than the
        // clicked view's; a null title shows as empty.
        ConfirmDialog(
            title = coupon.title ?: "",
            context = view.context,
            content = if (HelperUtil2.isNotEmpty(coupon.description)) {
                HelperUtil2.asHTML(coupon.description!!).toString()
            } else "",
            contentColor = ContextCompat.getColor(view.context, R.color.colorGrey),
            confirmText = view.context.getString(R.string.close)
        ).show()
    }
}
