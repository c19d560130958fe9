package app.main.core.ui.base

import android.app.Application
import app.viewmodel.BaseViewModel

/**
 * State of the preferences screen; the loading flag and the error events are BaseViewModel's.
 */
class PreferenceViewModel(application: Application) : BaseViewModel(application)
