package app.support;

import com.bumptech.glide.Priority;

import g.d.a.k.j;
import g.d.a.k.n;
import g.d.a.k.r.c.l;

/**
 * Most overrides only cast the superclass result back to this class, so chained calls keep this
 * type. A ClassCastException means the superclass returned another type.
 */
public final class GlideRequestOptions extends g.d.a.o.e implements Cloneable {

	@Override
	public g.d.a.o.a E(boolean flag) {
		return (GlideRequestOptions) super.E(flag);
	}

	@Override
	public g.d.a.o.a a(g.d.a.o.a options) {
		return (GlideRequestOptions) super.a(options);
	}

	@Override
	public g.d.a.o.a b() {
		return (GlideRequestOptions) super.b();
	}

	@Override
	public g.d.a.o.a c_4() {
		return (GlideRequestOptions) super.c_4();
	}

	@Override
	public Object clone() {
		// Returns the same result as c_4().
		return (GlideRequestOptions) super.c_4();
	}

	@Override
	public g.d.a.o.a e(Class resourceClass) {
		return (GlideRequestOptions) super.e(resourceClass);
	}

	@Override
	public g.d.a.o.a f(g.d.a.k.p.i cacheStrategy) {
		return (GlideRequestOptions) super.f(cacheStrategy);
	}

	@Override
	public g.d.a.o.a i(l downsampleStrategy) {
		return (GlideRequestOptions) super.i(downsampleStrategy);
	}

	@Override
	public g.d.a.o.a j(int resourceId) {
		return (GlideRequestOptions) super.j(resourceId);
	}

	/**
	 * Sets F and returns this without calling the superclass.
	 */
	@Override
	public g.d.a.o.a n() {
		F = true;
		return this;
	}

	@Override
	public g.d.a.o.a o() {
		return (GlideRequestOptions) super.o();
	}

	@Override
	public g.d.a.o.a p() {
		return (GlideRequestOptions) super.p();
	}

	@Override
	public g.d.a.o.a q() {
		return (GlideRequestOptions) super.q();
	}

	@Override
	public g.d.a.o.a s(int width, int height) {
		return (GlideRequestOptions) super.s(width, height);
	}

	@Override
	public g.d.a.o.a t(Priority priority) {
		return (GlideRequestOptions) super.t(priority);
	}

	@Override
	public g.d.a.o.a w(j option, Object value) {
		return (GlideRequestOptions) super.w(option, value);
	}

	@Override
	public g.d.a.o.a x(g.d.a.k.i key) {
		return (GlideRequestOptions) super.x(key);
	}

	@Override
	public g.d.a.o.a y(boolean flag) {
		return (GlideRequestOptions) super.y(flag);
	}

	@Override
	public g.d.a.o.a z(n transformation) {
		// Calls A with true as the second argument rather than delegating to super.z.
		return (GlideRequestOptions) A(transformation, true);
	}

	/**
	 * Public way to merge other options into this one. Used by GlideRequestManager.q.
	 */
	public GlideRequestOptions applyOptions(g.d.a.o.a<?> options) {
		return (GlideRequestOptions) super.a(options);
	}
}
