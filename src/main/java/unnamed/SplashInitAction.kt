/*
 * Runs a splash-screen launch step chosen by tag. Tag 0 also stores the Firebase Remote Config
 * instance before routing, tag 1 only routes, and other tags throw NullPointerException.
 */
package unnamed

import com.solnevex.mainapp.MainApplication
import com.solnevex.mainapp.ui.activities.SplashActivity
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig

class SplashInitAction (
    tag : Int,
    act : SplashActivity
) : () -> Unit {
    private val tag = tag

    private val activity : SplashActivity = act

    override fun invoke() {
        when (tag) {
            0 -> {
                // Assigned first, so the field is set by the time routeAtLaunch runs.
                MainApplication.remoteConfig = Firebase.remoteConfig
                SplashActivity.routeAtLaunch(activity)
            }
            1 -> {
                SplashActivity.routeAtLaunch(activity)
            }
            else -> throw NullPointerException()
        }
    }
}
