/*
 * Shows a four-page image tutorial that the user can swipe or step through, then sends them home.
 * onViewCreated picks the image set from a locale string stored in Hawk and hands it to the pager
 * adapter. It adds a tab indicator and registers a page callback that rewrites the Next button's
 * text and click action each time a page is selected. goHome is shared by the Skip button and the
 * last page's button. The remaining overrides tell the base class to hide the toolbar, tabs and
 * bottom navigation.
 */
package com.solnevex.mainapp.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.ui.listing.ImagePagerAdapter
import app.ui.hilt.TutorialHiltBase
import com.solnevex.mainapp.R
import com.solnevex.mainapp.extensions.setOnClickListenerSafely
import com.solnevex.mainapp.ui.activities.MainActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.orhanobut.hawk.Hawk

class TutorialFragment : TutorialHiltBase(R.layout.fragment_tutorial) {

    private val titleResId = R.string._empty_string

    private val iconResId = R.drawable.btn_back

    private val menuResId = -1

    /**
     * Leaves every tab unconfigured, so the TabLayout only marks which page is showing.
     */
    private object TutorialTabStrategy : TabLayoutMediator.TabConfigurationStrategy {
        override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
            // This strategy sets nothing
        }
    }

    companion object {
        fun goHome(tutorialFragment: TutorialFragment) {
            // Non-null arguments start a fresh MainActivity and finish the current host. Null
            // arguments switch the existing MainActivity's bottom navigation to home instead, and
            // do nothing if the host is another activity.
            if (tutorialFragment.arguments != null) {
                tutorialFragment.startActivity(
                    Intent(tutorialFragment.requireActivity(), MainActivity::class.java)
                )
                tutorialFragment.requireActivity().finish()
            } else {
                val activity = tutorialFragment.activity
                if (activity is MainActivity) activity.bottomNavigationView.selectedItemId =
                    R.id.home
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val btnSkip = requireView().findViewById<TextView>(R.id.btnSkip)
        btnSkip.setOnClickListenerSafely {
            goHome(this)
        }
        // The default of "" contains no "en", so a missing setting picks the _tw images. The check
        // is a substring match, so "en-US" selects the English set.
        val locale = Hawk.get("MP_LOCALE_LANGUAGE", "")

        val dataList = if (locale.contains("en"))
            listOf(R.drawable.tutorial_1_en, R.drawable.tutorial_2_en,
                R.drawable.tutorial_3_en, R.drawable.tutorial_4_en)
        else
            listOf(R.drawable.tutorial_1_tw, R.drawable.tutorial_2_tw,
                R.drawable.tutorial_3_tw, R.drawable.tutorial_4_tw)

        val tutorialVPAdapter = ImagePagerAdapter(this, dataList)
        val viewPager2 = requireView().findViewById<ViewPager2>(R.id.vpTutorial)

        viewPager2.adapter = tutorialVPAdapter

        // A mediator is attached only when there is more than one page, which the fixed four-image
        // lists always satisfy.
        if (dataList.size > 1) {
            val tabLayout = requireView().findViewById<TabLayout>(R.id.tabLayout)
            TabLayoutMediator(tabLayout, viewPager2, TutorialTabStrategy).attach()
        }

        // The button is rebound on every selection, and each listener captures the position it was
        // selected at. With four pages, positions 0 to 2 show "next" and move to position + 1,
        // while position 3 shows "start" and calls goHome.
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (position == dataList.size - 1) {
                    val btnNext = requireView().findViewById<Button>(R.id.btnNext)
                    btnNext.text = getString(R.string.tutorial_start)
                    btnNext.setOnClickListenerSafely {
                        goHome(this@TutorialFragment)
                    }
                } else {
                    val btnNext = requireView().findViewById<Button>(R.id.btnNext)
                    btnNext.text = getString(R.string.tutorial_next)
                    btnNext.setOnClickListenerSafely {
                        val pager = requireView().findViewById<ViewPager2>(R.id.vpTutorial)
                        pager.setCurrentItem(position + 1, true)
                    }
                }

            }
        })

        viewPager2.currentItem = 0
    }

    override fun shouldShowToolbar(): Boolean = false

    override fun getToolbarTitleRes(): Int = titleResId

    override fun getLeftButtonIcon(): Int = iconResId

    override fun getRightButtonIcon(): Int = menuResId

    override fun shouldShowTabs(): Boolean = false

    override fun shouldShowBottomNav(): Boolean = false

    override fun getLeftButtonAction(): (() -> Unit)? = null

    override fun getRightButtonAction(): (() -> Unit)? = null
}
