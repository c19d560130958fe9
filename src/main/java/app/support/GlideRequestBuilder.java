/*
 * Subclasses Glide's RequestBuilder so that each chained call keeps returning GlideRequestBuilder
 * instead of the base type. Each override calls the same method on super and casts the result. The
 * cast holds only if the base method hands back this builder or a copy of the same class.
 * GlideRequestManager.as creates these builders, so chains started there stay typed to the end.
 */
package app.support;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * TranscodeType is the resource type the finished request delivers, such as Bitmap or Drawable.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable
{

	@Override
	public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean flag) {
		return (GlideRequestBuilder<TranscodeType>) super.skipMemoryCache(flag);
	}

	@Override
	public GlideRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> listener) {
		// A null listener is ignored. The list is created on the first non-null listener, and later
		// listeners are appended without replacing earlier ones.
		return (GlideRequestBuilder<TranscodeType>) super.addListener(listener);
	}

	@Override
	public GlideRequestBuilder<TranscodeType> load(Object model) {
		// Both loads store the model and mark it set.
		return (GlideRequestBuilder<TranscodeType>) super.load(model);
	}

	@Override
	public GlideRequestBuilder<TranscodeType> load(String model) {
		return (GlideRequestBuilder<TranscodeType>) super.load(model);
	}

	@Override
	public GlideRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options) {
		return (GlideRequestBuilder<TranscodeType>) super.apply(options);
	}

	@Override
	public GlideRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
		return (GlideRequestBuilder<TranscodeType>) super.decode(resourceClass);
	}

	@Override
	public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy cacheStrategy) {
		return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(cacheStrategy);
	}

	@Override
	public GlideRequestBuilder<TranscodeType> downsample(DownsampleStrategy downsampleStrategy) {
		return (GlideRequestBuilder<TranscodeType>) super.downsample(downsampleStrategy);
	}

	@Override
	public GlideRequestBuilder<TranscodeType> optionalCenterCrop() {
		return (GlideRequestBuilder<TranscodeType>) super.optionalCenterCrop();
	}

	@Override
	public GlideRequestBuilder<TranscodeType> optionalCenterInside() {
		return (GlideRequestBuilder<TranscodeType>) super.optionalCenterInside();
	}

	@Override
	public GlideRequestBuilder<TranscodeType> optionalFitCenter() {
		return (GlideRequestBuilder<TranscodeType>) super.optionalFitCenter();
	}

	@Override
	public GlideRequestBuilder<TranscodeType> override(int width, int height) {
		return (GlideRequestBuilder<TranscodeType>) super.override(width, height);
	}

	@Override
	public GlideRequestBuilder<TranscodeType> priority(Priority priority) {
		return (GlideRequestBuilder<TranscodeType>) super.priority(priority);
	}

	@Override
	public <Y> GlideRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
		return (GlideRequestBuilder<TranscodeType>) super.set(option, value);
	}

	@Override
	public GlideRequestBuilder<TranscodeType> signature(Key key) {
		return (GlideRequestBuilder<TranscodeType>) super.signature(key);
	}

	@Override
	public GlideRequestBuilder<TranscodeType> useAnimationPool(boolean flag) {
		return (GlideRequestBuilder<TranscodeType>) super.useAnimationPool(flag);
	}

	@Override
	public GlideRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
		return (GlideRequestBuilder<TranscodeType>) super.transform(transformation);
	}

	/**
	 * Called from GlideRequestManager.as with that manager and its context.
	 */
	public GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
		super(glide, requestManager, transcodeClass, context);
	}

	@Override
	public GlideRequestBuilder<TranscodeType> clone() {
		return (GlideRequestBuilder<TranscodeType>) super.clone();
	}

	@Override
	public GlideRequestBuilder<TranscodeType> placeholder(int resourceId) {
		return (GlideRequestBuilder<TranscodeType>) super.placeholder(resourceId);
	}

	/**
	 * Public name for useAnimationPool(option). It returns this builder type so chaining continues.
	 */
	public GlideRequestBuilder<TranscodeType> setDontAnimate(boolean option) {
		// true turns the animation pool on, just as useAnimationPool(true) does.
		return (GlideRequestBuilder<TranscodeType>) super.useAnimationPool(option);
	}

}
