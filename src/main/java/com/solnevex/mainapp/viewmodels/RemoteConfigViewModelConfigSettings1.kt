package com.solnevex.mainapp.viewmodels

import g.g.c.a0.l.b

/**
 * A stateless object, so one instance serves every builder.
 */
object RemoteConfigViewModelConfigSettings1: (b) -> Unit {
    override fun invoke(builder: b) {

        val cacheExpiration: Long = 3600 // 1 hour in seconds.
        builder.a(cacheExpiration)

    }
}
