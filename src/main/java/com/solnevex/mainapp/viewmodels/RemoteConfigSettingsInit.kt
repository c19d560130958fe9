/*
 * Sets the minimum interval between Remote Config fetches. Fetches made within that window reuse
 * the cached values.
 */
package com.solnevex.mainapp.viewmodels

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

object RemoteConfigSettingsInit: (FirebaseRemoteConfigSettings.Builder) -> Unit {
    override fun invoke(builder: FirebaseRemoteConfigSettings.Builder) {

        val cacheExpiration: Long = 3600 // 1 hour in seconds.
        builder.setMinimumFetchIntervalInSeconds(cacheExpiration)

    }
}
