/*
 * Each request is a fresh instance from init(), configured by chained setters and started with
 * loadImage. A static weak map records, for each view, the loader last started for it. Every
 * completion first checks that it is still that entry; if not, it reports cancellation without
 * touching the view. Decoded bitmaps go into a shared LRU cache only when the request opted in
 * with useCache.
 */
package com.obvizo.v2.core.data.images

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import android.view.View
import android.widget.ImageView
import com.obvizo.v2.core.data.images.plugins.ImagePlugin
import com.obvizo.v2.core.data.network.GBHttpClient
import java.util.WeakHashMap

/**
 * Loads an image (its URL, else the one a plugin gives) off the main thread, sets it into the view,
 * runs the plugins on display and tells the listener. A later request into the same view cancels
 * this one.
 */
class GBImageLoader private constructor() {

    private var mUrl: String? = null
    private var mView: ImageView? = null
    private val mOptions = DisplayImageOptions()
    private val mPlugins = ArrayList<ImagePlugin>()

    fun url(url: String?) = apply { mUrl = url }
    fun displayInto(view: ImageView?) = apply { mView = view }
    fun useCache() = apply { mOptions.cacheInMemory = true }
    fun hideViewIfFails() = apply { mOptions.hideViewIfFails = true }
    fun addImagePlugin(plugin: ImagePlugin) = apply { mPlugins.add(plugin) }
    fun listener(listener: DisplayImageOptions.OnLoadingListener?) = apply { mOptions.listener = listener }

    /** Call on the main thread. */
    fun loadImage() {
        // An empty url counts as absent. The first plugin that returns a non-null URL supplies it
        // instead.
        val url = mUrl?.takeIf { it.isNotEmpty() } ?: mPlugins.firstNotNullOfOrNull { it.getImageUrl() }
        // Registered before any early return, so this request replaces an earlier one for the view
        // even when it then fails at once.
        mView?.let { sRequests[it] = this }
        mOptions.listener?.onLoadingStarted()
        if (url.isNullOrEmpty()) {
            onFailed(url, "No image url")
            return
        }
        // A cache hit completes synchronously, inside loadImage.
        val cached = if (mOptions.cacheInMemory) sCache.get(url) else null
        if (cached != null) {
            onLoaded(url, cached)
            return
        }
        GBHttpClient.EXECUTOR.execute {
            var error: String? = null
            val bitmap = try {
                // A non-2xx status or an undecodable body gives null with no error, which is
                // reported as "Not an image". Only non-null bitmaps are cached.
                download(url)?.also { if (mOptions.cacheInMemory) sCache.put(url, it) }
            } catch (e: Exception) {
                error = e.toString()
                null
            }
            // Back on the main thread, because sRequests and the view are touched only there.
            GBHttpClient.postToMain {
                if (bitmap != null) onLoaded(url, bitmap) else onFailed(url, error ?: "Not an image")
            }
        }
    }

    private fun isCurrent(): Boolean = mView.let { it == null || sRequests[it] === this }

    private fun onLoaded(url: String, bitmap: Bitmap) {
        val view = mView
        if (!isCurrent()) {
            mOptions.listener?.onLoadingCancelled(url)
            return
        }
        if (view != null) {
            sRequests.remove(view)
            if (mOptions.hideViewIfFails) view.visibility = View.VISIBLE
            view.setImageBitmap(bitmap)
            mPlugins.forEach { it.onDisplay(view, bitmap) }
        }
        mOptions.listener?.onLoadingComplete(bitmap)
    }

    private fun onFailed(url: String?, reason: String) {
        if (!isCurrent()) {
            mOptions.listener?.onLoadingCancelled(url)
            return
        }
        mView?.let {
            sRequests.remove(it)
            if (mOptions.hideViewIfFails) it.visibility = View.GONE
        }
        mOptions.listener?.onLoadingFailed(url, mView, reason)
    }

    companion object {
        /**
         * The limit is in bytes: 8 * 1024 * 1024 = 8,388,608. Each bitmap is weighed by its
         * byteCount, e.g. a 1000x1000 ARGB_8888 bitmap uses 4,000,000, so two fit.
         */
        private val sCache = object : LruCache<String, Bitmap>(8 * 1024 * 1024) {
            override fun sizeOf(key: String, value: Bitmap) = value.byteCount
        }
        // The request each view waits for (main thread only)
        private val sRequests = WeakHashMap<ImageView, GBImageLoader>()

        fun init() = GBImageLoader()

        private fun download(url: String): Bitmap? {
            val connection = GBHttpClient.open("GET", url, null)
            try {
                // Any status outside 200-299 returns null without reading the body. The connection
                // is closed in every case.
                if (connection.responseCode !in 200..299) return null
                return connection.inputStream.use { BitmapFactory.decodeStream(it) }
            } finally {
                connection.disconnect()
            }
        }
    }
}
