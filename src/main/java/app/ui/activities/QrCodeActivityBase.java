package app.ui.activities;

import g.j.v4;

import v.q.e0_2;

/**
 * The constructor hands over a listener that injects this activity at most once.
 */
public abstract class QrCodeActivityBase extends v.b.c.e implements w.a.b.b {
    public volatile w.a.a.c.c.a componentManager;
    public boolean injected = false;
    public final Object lock = new Object();

    public QrCodeActivityBase() {
        u(new QrCodeInjectListener(this));
    }

    @Override
    public final Object j() {
        // Double-checked locking on a per-instance lock creates exactly one component manager. The
        // volatile field makes it visible across threads.
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = new w.a.a.c.c.a(this);
                }
            }
        }
        return this.componentManager.j();
    }

    @Override
    public e0_2.b w() {
        return v4.x0(this, super.w());
    }
}
