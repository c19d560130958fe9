/*
 * Returns the given activity's ViewModelStore when invoked, so view models are kept in that
 * activity's store.
 */
package com.solnevex.mainapp.ui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class BarCodeActivityStoreLambda(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
