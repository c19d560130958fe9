/*
 * Returns the given activity's default ViewModelProvider.Factory each time it is invoked, for code
 * that expects a function producing a factory.
 */
package com.solnevex.mainapp.ui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class BarCodeActivityFactoryLambda(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
