/*
 * RequestOptions whose fluent methods return GlideRequestOptions, so chains on these options keep
 * that type. Each override calls super and casts the result. GlideRequestManager.setRequestOptions
 * uses applyOptions to turn plain options into this class.
 */
package app.support;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions implements Cloneable {

	@Override
	public GlideRequestOptions skipMemoryCache(boolean flag) {
		return (GlideRequestOptions) super.skipMemoryCache(flag);
	}

	@Override
	public GlideRequestOptions apply(BaseRequestOptions<?> options) {
		// Copies each option explicitly set in options over this one's value; options left unset
		// there stay as they are.
		return (GlideRequestOptions) super.apply(options);
	}

	@Override
	public GlideRequestOptions autoClone() {
		// After this, a change to the locked options is made on a copy instead of throwing.
		return (GlideRequestOptions) super.autoClone();
	}

	@Override
	public GlideRequestOptions clone() {
		// An unlocked copy that can be changed even when this one is locked.
		return (GlideRequestOptions) super.clone();
	}

	@Override
	public GlideRequestOptions decode(Class<?> resourceClass) {
		return (GlideRequestOptions) super.decode(resourceClass);
	}

	@Override
	public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy cacheStrategy) {
		// Decides what Glide writes to the disk cache for this request.
		return (GlideRequestOptions) super.diskCacheStrategy(cacheStrategy);
	}

	@Override
	public GlideRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
		return (GlideRequestOptions) super.downsample(downsampleStrategy);
	}

	@Override
	public GlideRequestOptions placeholder(int resourceId) {
		// Drawable resource shown while the load is running.
		return (GlideRequestOptions) super.placeholder(resourceId);
	}

	/**
	 * Locks the options and returns this.
	 */
	@Override
	public GlideRequestOptions lock() {
		return (GlideRequestOptions) super.lock();
	}

	@Override
	public GlideRequestOptions optionalCenterCrop() {
		return (GlideRequestOptions) super.optionalCenterCrop();
	}

	@Override
	public GlideRequestOptions optionalCenterInside() {
		return (GlideRequestOptions) super.optionalCenterInside();
	}

	@Override
	public GlideRequestOptions optionalFitCenter() {
		return (GlideRequestOptions) super.optionalFitCenter();
	}

	@Override
	public GlideRequestOptions override(int width, int height) {
		return (GlideRequestOptions) super.override(width, height);
	}

	@Override
	public GlideRequestOptions priority(Priority priority) {
		return (GlideRequestOptions) super.priority(priority);
	}

	@Override
	public <Y> GlideRequestOptions set(Option<Y> option, Y value) {
		return (GlideRequestOptions) super.set(option, value);
	}

	@Override
	public GlideRequestOptions signature(Key key) {
		return (GlideRequestOptions) super.signature(key);
	}

	@Override
	public GlideRequestOptions useAnimationPool(boolean flag) {
		return (GlideRequestOptions) super.useAnimationPool(flag);
	}

	@Override
	public GlideRequestOptions transform(Transformation<Bitmap> transformation) {
		// A required transformation.
		return (GlideRequestOptions) super.transform(transformation);
	}

	/**
	 * Public way to merge other options into this one. Used by GlideRequestManager.setRequestOptions.
	 */
	public GlideRequestOptions applyOptions(BaseRequestOptions<?> options) {
		return (GlideRequestOptions) super.apply(options);
	}
}
