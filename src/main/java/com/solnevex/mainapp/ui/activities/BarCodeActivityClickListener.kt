/*
 * Handles clicks on the bar code screen, with the action chosen by the index given at
 * construction. Index 0 goes back. Index 1 closes this screen and opens QrCodeActivity, passing it
 * the member type and card number stored in Hawk.
 */
package com.solnevex.mainapp.ui.activities

import android.content.Intent
import android.view.View
import com.solnevex.mainapp.R
import com.orhanobut.hawk.Hawk

class BarCodeActivityClickListener(
    private val index: Int,
    private val activity: BarCodeActivity
): (View) -> Unit {
    override fun invoke(it: View) {
        when (index) {
            0 -> activity.onBackPressed()
            1 -> {
                // The exit animation is set before finish, so this screen slides down while
                // QrCodeActivity slides up once it is started.
                activity.overridePendingTransition(0, R.anim.slide_down)
                activity.finish()
                val intent = Intent(activity, QrCodeActivity::class.java)
                    .putExtra("MEMBER_TYPE", Hawk.get<String>("MP_CURRENT_MEMBER_TYPE", ""))
                    .putExtra("CARD_NUMBER", Hawk.get<String>("MP_ACCOUNT_NUMBER", "")!!
                        .let { cardNumber ->
                            // Split a 16-digit card number into groups of four
                            if (cardNumber.length == 16) {
                                // For example, 1234567812345678 becomes 1234-5678-1234-5678, and a
                                // number of any other length passes through unchanged.
                                cardNumber.substring(0, 4) + "-" +
                                        cardNumber.substring(4, 8) + "-" +
                                        cardNumber.substring(8, 12) + "-" +
                                        cardNumber.substring(12, 16)
                            } else cardNumber
                        }
                    )
                activity.startActivity(intent)
                activity.overridePendingTransition(R.anim.slide_up, 0)
            }
            else -> throw NullPointerException()
        }
    }
}
