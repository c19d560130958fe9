package com.solnevex.mainapp.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.annotation.DrawableRes
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import app.interceptor.HelperUtil2
import app.network.callback.ServiceFactory
import app.ui.activities.MainActivityBase
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.solnevex.mainapp.MainApplication
import com.solnevex.mainapp.R
import com.solnevex.mainapp.extensions.HelperUtil
import com.solnevex.mainapp.extensions.setOnClickListenerSafely
import com.solnevex.mainapp.models.response.GetUnreadMessageCountResponse
import com.solnevex.mainapp.models.response.MainAppCouponResponse
import com.solnevex.mainapp.viewmodels.CounterShareViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.MainActivityBadgeObserver

/**
 * The main shell: toolbar (title or logo, left and right buttons set by each BaseFragment), the
 * tab strip, the navigation host, the bottom navigation (home, inbox, ecoupon, account) with the
 * inbox badge and the coupon dot, and the QR button.
 */
class MainActivity : MainActivityBase() {

    val counterShareViewModel: CounterShareViewModel by viewModels()

    lateinit var bottomNavigationView: BottomNavigationView

    /**
     * True while the badge holds a count kept locally (a message was just opened from the list);
     * updateRedDots(false) then leaves it alone. MessageDetailFragment clears it on pause.
     */
    var inboxCountFetched = false

    private val viewCache = HashMap<Int, View>()

    private val navController: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment).navController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        bottomNavigationView = findViewById(R.id.bottom_nav)!!
        // The menu item ids are the graph's tab destinations (home, inbox, ecoupon, account).
        NavigationUI.setupWithNavController(bottomNavigationView, navController)

        findCachedView(R.id.btnQRCode).setOnClickListenerSafely {
            if (HelperUtil.isLoggedIn()) HelperUtil.openQrCodeScreen(this) else HelperUtil.openLoginScreen(this)
        }

        counterShareViewModel.count.observe(this, MainActivityBadgeObserver(0, this))
        counterShareViewModel.active.observe(this, MainActivityBadgeObserver(1, this))

        openNotification(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        openNotification(intent)
    }

    override fun onResume() {
        super.onResume()
        if (HelperUtil.isLoggedIn()) updateRedDots(false)
    }

    /**
     * A push opened from the notification carries notification_id: the inbox opens it once
     * (MessageFragment reads MainApplication.pendingNotificationId).
     */
    private fun openNotification(intent: Intent?) {
        val notificationId = intent?.getStringExtra("notification_id")?.toIntOrNull() ?: return
        intent.removeExtra("notification_id")
        MainApplication.pendingNotificationId = notificationId
        bottomNavigationView.selectedItemId = R.id.inbox
    }

    /**
     * Loads the unread count for the inbox badge and the physical-store coupons for the coupon dot
     * (a usable coupon about to expire). Unless block is true, a count kept locally is left alone.
     */
    fun updateRedDots(block: Boolean) {
        if (inboxCountFetched && !block) return
        val service = ServiceFactory.createApiService()
        HelperUtil2.makeRequest(this, service.getUnreadMessageCount(), { data, _ ->
            (data as? GetUnreadMessageCountResponse)?.data?.let { counterShareViewModel.setCount(it) }
        }, { _, _, _ -> })
        HelperUtil2.makeRequest(this, service.getVaCoupons(), { data, _ ->
            (data as? MainAppCouponResponse)?.data?.let { coupons ->
                counterShareViewModel.setActive(coupons.any { (it.balance ?: 0) > 0 && it.soonToExpire == true })
            }
        }, { _, _, _ -> })
    }

    fun findCachedView(id: Int): View = viewCache.getOrPut(id) { findViewById<View>(id)!! }

    /** With a null action the left button goes back. */
    fun updateLeftButton(@DrawableRes icon: Int, action: (() -> Unit)?) {
        lifecycleScope.launch(Dispatchers.Main) {
            val button = findCachedView(R.id.btnToolbarLeft) as ImageView
            button.setImageResource(icon)
            button.setOnClickListenerSafely { if (action != null) action() else onBackPressed() }
        }
    }

    /** -1 hides the right button. */
    fun updateRightButton(@DrawableRes icon: Int, action: (() -> Unit)?) {
        val button = findCachedView(R.id.btnToolbarRight) as ImageView
        if (icon == -1) {
            button.visibility = View.INVISIBLE
            button.setOnClickListener(null)
            return
        }
        button.setImageResource(icon)
        button.visibility = View.VISIBLE
        button.setOnClickListenerSafely { action?.invoke() }
    }

    fun updateTitle(title: String?) {
        (findCachedView(R.id.toolbar_title) as TextView).text = title
        findCachedView(R.id.toolbar_title).visibility = View.VISIBLE
        findCachedView(R.id.toolbar_icon).visibility = View.GONE
    }
}
