package app.network.callback;

import kotlin.ResultKt;
import kotlinx.coroutines.CancellableContinuation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Objects;

import retrofit2.HttpException;

/**
 * Turns a finished call into either its body or a Throwable, so callers of the continuation never
 * see a raw Response.
 */
public final class ErrorAwareCallback implements Callback<Object> {

    public final CancellableContinuation<Object> continuation;

    public ErrorAwareCallback(CancellableContinuation<Object> continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
        // Only when the response is successful is the body forwarded; a null body then throws
        // NullPointerException here instead of being passed on.
        if (response.isSuccessful()) {
            Object body = response.body();
            Objects.requireNonNull(body);
            continuation.resumeWith(body);
        } else {
            // Any other response goes on as a retrofit2 HttpException that wraps the whole
            // response.
            continuation.resumeWith(ResultKt.createFailure(new HttpException(response)));
        }
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
        continuation.resumeWith(ResultKt.createFailure(t));
    }
}
