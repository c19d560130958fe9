/*
 * Invoked with an optional cause, it cancels the Retrofit call only when the Deferred ended by
 * cancellation, not by success or failure.
 */
package com.solnevex.mainapp.api

import kotlinx.coroutines.Deferred
import retrofit2.Call

internal class ResponseCallAdapterCancelHandler(
    private val deferred: Deferred<*>, private val call: Call<*>
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (deferred.isCancelled) call.cancel()
    }
}
