/*
 * Registers app-wide Glide defaults so every request caches to disk with DiskCacheStrategy.ALL and
 * carries one shared signature key.
 */
package com.solnevex.mainapp.util

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey

@com.bumptech.glide.annotation.GlideModule
class GlideModule: AppGlideModule() {
    /**
     * The signature key is computed once per call to applyOptions; toShort keeps only the low 16
     * bits of the time, so the key is one of 65,536 values.
     */
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // The default options of every request.
        builder.setDefaultRequestOptions(RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .signature(ObjectKey(System.currentTimeMillis().toInt().toShort())))
    }
}
