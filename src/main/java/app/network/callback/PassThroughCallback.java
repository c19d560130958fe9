/*
 * Resumes the coroutine with the whole Retrofit Response whatever its status code, leaving callers
 * to check isSuccessful themselves; only a transport failure reported to onFailure resumes it with
 * an exception.
 */
package app.network.callback;

import kotlin.ResultKt;
import kotlinx.coroutines.CancellableContinuation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PassThroughCallback implements Callback<Object> {
    public final CancellableContinuation<Object> continuation;

    public PassThroughCallback(CancellableContinuation<Object> continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
        this.continuation.resumeWith(response);
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
        this.continuation.resumeWith(ResultKt.createFailure(t));
    }
}
