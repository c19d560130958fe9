package app.viewmodel;

import java.util.concurrent.atomic.AtomicBoolean;

import v.q.m;
import v.q.t;
import v.q.u_2;

/**
 * Each set value reaches at most one observer: the first wrapper to clear the flag consumes it.
 */
public final class SingleLiveEvent<T> extends t<T> {
    public final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void e(m owner, final u_2<? super T> observer) {
        if (this.d > 0) {
            g0.a.a.d.b("Multiple observers registered but only one will be notified of changes.", new Object[0]);
        }
        super.e(owner, new u_2<T>() {
            // delivers a value only once after it has been set
            @Override
            public final void a(T t) {
                if (SingleLiveEvent.this.pending.compareAndSet(true, false)) {
                    observer.a(t);
                }
            }
        });
    }

    @Override
    public void j(T t) {
        // The flag must be set before the value is dispatched, or the wrapper would find it false
        // and drop the value.
        this.pending.set(true);
        super.j(t);
    }
}
