package com.solnevex.mainapp.ui.adapters

/**
 * Singleton zero-argument action whose invocation does nothing and returns Unit.
 */
object MainAppCouponNoOpAction : Function0<Unit> {

    override fun invoke() {
    }
}
