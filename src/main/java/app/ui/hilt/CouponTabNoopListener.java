package app.ui.hilt;

import com.google.android.material.tabs.TabLayout;

/**
 * Does nothing to any tab; each tab keeps its current state.
 */
public final class CouponTabNoopListener implements g.g.a.c.b0.c.b {
    public static final CouponTabNoopListener INSTANCE = new CouponTabNoopListener();

    public CouponTabNoopListener() {
    }

    @Override
    public final void a(TabLayout.g_2 tab, int position) {
        z.i.b.f.e(tab, "tab");
    }
}
