package app.network.callback;

import a0.a.p;

import f0.f;
import f0.w_2;

import java.util.Objects;

import retrofit2.HttpException;

/**
 * Turns a finished call into either its body or a Throwable, so callers of the continuation never
 * see a raw w_2.
 */
public final class ErrorAwareCallback implements f {

    public final p continuation;

    public ErrorAwareCallback(p continuation) {
        this.continuation = continuation;
    }

    @Override
    public void a(f0.d call, w_2 response) {
        // Only when response.a() holds is the body forwarded; a null body then throws
        // NullPointerException here instead of being passed on.
        if (response.a()) {
            Object body = response.b;
            Objects.requireNonNull(body);
            continuation.A(body);
        } else {
            // Any other response goes on as a retrofit2 HttpException that wraps the whole
            // response.
            continuation.v(new HttpException(response));
        }
    }

    @Override
    public void b(f0.d call, Throwable t) {
        continuation.v(t);
    }
}
