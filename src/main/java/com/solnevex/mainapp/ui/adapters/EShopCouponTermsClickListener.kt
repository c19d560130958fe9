/*
 * On each click, passes the terms string fixed at construction to the holder adapter's
 * onUseTermClick, without checking whether it is empty.
 */
package com.solnevex.mainapp.ui.adapters

import android.view.View
import app.ui.listing.EShopCouponAdapter
import com.solnevex.mainapp.models.EShopCoupon

class EShopCouponTermsClickListener(
    private val terms: String,
    private val view: View,
    private val holder: EShopCouponAdapter.EShopCouponViewHolder,
    private val coupon: EShopCoupon
) : Function1<View, Unit> {

    override fun invoke(it: View) {
        holder.adapter.onUseTermClick(terms)
    }
}
