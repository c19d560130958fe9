/*
 * Forwards a clicked coupon to the holder adapter's onUseTermClick, but only when its terms are
 * non-null and non-empty; otherwise the click does nothing.
 */
package com.solnevex.mainapp.ui.adapters

import android.view.View
import app.ui.listing.CouponAdapter
import com.solnevex.mainapp.models.MainAppCoupon

class CouponUseTermClickListener(
    private val view: View,
    private val holder: CouponAdapter.CouponViewHolder,
    private val coupon: MainAppCoupon
) : Function1<View, Unit> {

    override fun invoke(it: View) {
        coupon.terms?.let {
            if (it.isNotEmpty()) {
                holder.adapter.onUseTermClick(coupon)
            }
        }
    }
}
