package com.solnevex.mainapp.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Shared by MainActivity and its fragments (activityViewModels): the unread inbox count shown on
 * the inbox badge, and whether the coupon dot is shown.
 */
class CounterShareViewModel : ViewModel() {
    private val mutableCount = MutableLiveData<Int>()
    val count: LiveData<Int> = mutableCount

    private val mutableActive = MutableLiveData<Boolean>()
    val active: LiveData<Boolean> = mutableActive

    fun setCount(count: Int) = mutableCount.postValue(count)

    fun updateCount(count: Int) = setCount(count)

    fun setActive(active: Boolean) = mutableActive.postValue(active)
}
