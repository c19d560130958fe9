package unnamed

import com.solnevex.mainapp.MainApplication
import com.solnevex.mainapp.ui.activities.SplashActivity

class SplashInitAction (
    tag : Int,
    act : SplashActivity
) : () -> Unit {
    private val tag = tag

    private val activity : SplashActivity = act

    override fun invoke() {
        when (tag) {
            // Tag 0 sets the Hawk config before routing, so routeAtLaunch sees it already
            // assigned. Tag 1 routes without touching it.
            0 -> {
                MainApplication.hawkConfig = g.g.a.c.a.R(g.g.c.w.a.a)
                activity.routeAtLaunch()
            }
            1 -> {
                activity.routeAtLaunch()
            }
            else -> throw NullPointerException()
        }
    }
}
