/*
 * On each click, hands the message component to the supplied callback, then hides the ivUnRead
 * marker in the bound view; INVISIBLE keeps its space, so the row layout does not shift.
 */
package com.solnevex.mainapp.ui.adapters

import android.view.View
import androidx.cardview.widget.CardView
import app.ui.listing.MessageAdapter
import com.solnevex.mainapp.R
import com.solnevex.mainapp.models.MessageComponent

class MessageItemClickListener(
    private val view: View,
    private val holder: MessageAdapter.MessageViewHolder,
    private val onItemClicked: (MessageComponent) -> Unit,
    private val component: MessageComponent
) : Function1<View, Unit> {

    override fun invoke(it: View) {
        onItemClicked.invoke(component)
        view.findViewById<CardView>(R.id.ivUnRead).visibility = View.INVISIBLE
    }
}
