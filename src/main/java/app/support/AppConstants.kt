package app.support

import com.solnevex.mainapp.BuildConfig

/**
 * The backend's base URL (a build setting) and the keys of the analytics, crash and push SDKs.
 */
object AppConstants {
    const val BASE_URL: String = BuildConfig.BASE_URL
    const val APPCENTER_API: String = "00000000-0000-0000-0000-000000000608"
    const val ONESIGNAL_API: String = "00000000-0000-0000-0000-000000000608"
    /** The e-shop companion apps, opened from the menu, home and messages (or their store pages). */
    const val CS_ESHOP_APP_ID: String = "com.solnevex.eshop"
    const val LOGON_ESHOP_APP_ID: String = "com.solnevex.logon.eshop"
    private const val MIXPANEL_TOKEN: String = "mainapp-dev-mixpanel-token"

    @JvmStatic
    fun getMixpanelToken(): String = MIXPANEL_TOKEN
}
