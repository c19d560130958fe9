package app.support;

import android.content.Context;

import com.bumptech.glide.Priority;

import g.d.a.k.j;
import g.d.a.k.n;
import g.d.a.k.r.c.l;

import java.util.ArrayList;

/**
 * The overrides follow the same pattern as GlideRequestOptions: they cast the superclass result
 * back to this builder type.
 */
public class GlideRequestBuilder<TranscodeType> extends g.d.a.f implements Cloneable
{

	@Override
	public g.d.a.o.a E(boolean flag) {
		return (GlideRequestBuilder) super.E(flag);
	}

	@Override
	public g.d.a.f F(g.d.a.o.d listener) {
		// A null listener is ignored. S is created on the first non-null listener, and later
		// listeners are appended without replacing earlier ones.
		if (listener != null) {
			if (S == null) {
				S = new ArrayList<>();
			}
			S.add(listener);
		}
		return this;
	}

	@Override
	public g.d.a.f G_2(g.d.a.o.a options) {
		return (GlideRequestBuilder) super.G_2(options);
	}

	@Override
	public g.d.a.f M(Object model) {
		// M and N store the model in R and set U directly, without calling the superclass.
		R = model;
		U = true;
		return this;
	}

	@Override
	public g.d.a.f N(String model) {
		R = model;
		U = true;
		return this;
	}

	@Override
	public g.d.a.o.a a(g.d.a.o.a options) {
		// Delegates to G_2, not super.a, so a() and G_2() apply options the same way.
		return (GlideRequestBuilder) super.G_2(options);
	}

	@Override
	public g.d.a.o.a e(Class resourceClass) {
		return (GlideRequestBuilder) super.e(resourceClass);
	}

	@Override
	public g.d.a.o.a f(g.d.a.k.p.i cacheStrategy) {
		return (GlideRequestBuilder) super.f(cacheStrategy);
	}

	@Override
	public g.d.a.o.a i(l downsampleStrategy) {
		return (GlideRequestBuilder) super.i(downsampleStrategy);
	}

	@Override
	public g.d.a.o.a o() {
		return (GlideRequestBuilder) super.o();
	}

	@Override
	public g.d.a.o.a p() {
		return (GlideRequestBuilder) super.p();
	}

	@Override
	public g.d.a.o.a q() {
		return (GlideRequestBuilder) super.q();
	}

	@Override
	public g.d.a.o.a s(int width, int height) {
		return (GlideRequestBuilder) super.s(width, height);
	}

	@Override
	public g.d.a.o.a t(Priority priority) {
		return (GlideRequestBuilder) super.t(priority);
	}

	@Override
	public g.d.a.o.a w(j option, Object value) {
		return (GlideRequestBuilder) super.w(option, value);
	}

	@Override
	public g.d.a.o.a x(g.d.a.k.i key) {
		return (GlideRequestBuilder) super.x(key);
	}

	@Override
	public g.d.a.o.a y(boolean flag) {
		return (GlideRequestBuilder) super.y(flag);
	}

	@Override
	public g.d.a.o.a z(n transformation) {
		return (GlideRequestBuilder) A(transformation, true);
	}

	public GlideRequestBuilder(g.d.a.c glide, g.d.a.g_2 requestManager, Class transcodeClass, Context context) {
		super(glide, requestManager, transcodeClass, context);
	}

	@Override
	public GlideRequestBuilder<TranscodeType> c_4() {
		return (GlideRequestBuilder) super.c_4();
	}

	@Override
	public GlideRequestBuilder<TranscodeType> j(int resourceId) {
		return (GlideRequestBuilder) super.j(resourceId);
	}

	/**
	 * Public name for y(option). It returns this builder type so chaining continues.
	 */
	public GlideRequestBuilder<TranscodeType> setDontAnimate(boolean option) {
		return (GlideRequestBuilder) super.y(option);
	}

	@Override
	public Object clone() {
		// Returns the result of c_4(), so clone() and c_4() cannot differ.
		return c_4();
	}

}
