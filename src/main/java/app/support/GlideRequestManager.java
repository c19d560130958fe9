package app.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import g.d.a.l.m;

public class GlideRequestManager extends g.d.a.g_2
{
	/**
	 * transcodeClass 解码后的类型
	 */
	@Override
	public g.d.a.f l(Class transcodeClass) {
		// Every builder made here is a GlideRequestBuilder, which keeps the casts in m(),
		// asDrawable() and loadUrl() valid.
		return new GlideRequestBuilder<>(n, this, transcodeClass, o);
	}

	/**
	 * Creates a request builder to load a Bitmap.
	 */
	@Override
	public g.d.a.f m() {
		return (GlideRequestBuilder) l(Bitmap.class).G_2(g.d.a.g_2.m);
	}

	public g.d.a.f asDrawable() {
		return (GlideRequestBuilder) l(Drawable.class);
	}

	public GlideRequestBuilder<Drawable> loadUrl(String url) {
		return (GlideRequestBuilder<Drawable>) asDrawable().N(url);
	}

	public GlideRequestManager(g.d.a.c glide, g.d.a.l.h lifecycle, m treeNode, Context context) {
		super(glide, lifecycle, treeNode, context);
	}

	@Override
	public void q(g.d.a.o.e toSet) {
		// Options that are not already GlideRequestOptions are merged into a new one before being
		// stored. Instances are passed on as they are.
		super.q(!(toSet instanceof GlideRequestOptions) ? new GlideRequestOptions().applyOptions(toSet) : toSet);
	}

}
