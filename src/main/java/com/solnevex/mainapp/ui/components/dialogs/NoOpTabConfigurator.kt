/*
 * Supplies a tab setup step that leaves every tab untouched, so tabs act only as bare page
 * indicators.
 */
package com.solnevex.mainapp.ui.components.dialogs

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

object NoOpTabConfigurator : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {}
}
