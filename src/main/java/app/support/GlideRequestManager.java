/*
 * Glide RequestManager that hands out GlideRequestBuilder and keeps its default options as
 * GlideRequestOptions. as() is the only method here that creates builders, and asBitmap,
 * asDrawable and loadUrl reach it and cast its result.
 */
package app.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequestManager extends RequestManager
{
	/**
	 * transcodeClass 解码后的类型
	 */
	@Override
	public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> transcodeClass) {
		// Every builder made here is a GlideRequestBuilder, which keeps the casts in asBitmap(),
		// asDrawable() and loadUrl() valid.
		return new GlideRequestBuilder<>(glide, this, transcodeClass, context);
	}

	/**
	 * Creates a request builder to load a Bitmap.
	 */
	@Override
	public GlideRequestBuilder<Bitmap> asBitmap() {
		// super.asBitmap() calls as(Bitmap.class), so the overridden as() supplies the builder,
		// and then bitmap decoding options are applied to it.
		return (GlideRequestBuilder<Bitmap>) super.asBitmap();
	}

	public GlideRequestBuilder<Drawable> asDrawable() {
		return (GlideRequestBuilder<Drawable>) as(Drawable.class);
	}

	public GlideRequestBuilder<Drawable> loadUrl(String url) {
		// A Drawable request for url with no further options applied.
		return (GlideRequestBuilder<Drawable>) asDrawable().load(url);
	}

	public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
		super(glide, lifecycle, treeNode, context);
	}

	@Override
	protected void setRequestOptions(RequestOptions toSet) {
		// A plain RequestOptions is copied into a new GlideRequestOptions before it is stored; one
		// that is already a GlideRequestOptions is stored as it is.
		super.setRequestOptions(!(toSet instanceof GlideRequestOptions) ? new GlideRequestOptions().applyOptions(toSet) : toSet);
	}

}
