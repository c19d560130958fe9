/*
 * View extensions that can add a rectangular ripple through HelperUtil2 and then set a click
 * listener. The WithoutDelay variant wraps the handler in ClickAction, and both Safely variants
 * wrap it in SafeClickListener. setOnClickListenerSafely always passes true for the ripple.
 */
package com.solnevex.mainapp.extensions

import android.view.View
import app.interceptor.HelperUtil2
import app.ui.ClickAction
import app.ui.SafeClickListener

fun View.setOnClickListenerWithoutDelay(handleRipple: Boolean = true, onClick: (View) -> Unit) {
    if (handleRipple) {
        with(HelperUtil2) { addRectangleRipple() }
    }
    setOnClickListener(ClickAction(onClick))
}

fun View.setOnClickListenerSafely(onSafeClick: (View) -> Unit) =
    setOnClickListenerSafelyWithFlag(true, onSafeClick)

fun View.setOnClickListenerSafelyWithFlag(handleRipple: Boolean, onSafeClick: (View) -> Unit) {
    if (handleRipple) {
        with(HelperUtil2) { addRectangleRipple() }
    }
    setOnClickListener(SafeClickListener {
        onSafeClick(it)
    })
}
