package app.network.callback;

import a0.a.p;

import f0.f;
import f0.w_2;

/**
 * Hands on every response as is, whatever its status, so callers must inspect it themselves; only
 * failures become Throwables.
 */
public final class PassThroughCallback implements f {
    public final p continuation;

    public PassThroughCallback(p continuation) {
        this.continuation = continuation;
    }

    @Override
    public void a(f0.d call, w_2 response) {
        this.continuation.A(response);
    }

    @Override
    public void b(f0.d call, Throwable t) {
        this.continuation.v(t);
    }
}
