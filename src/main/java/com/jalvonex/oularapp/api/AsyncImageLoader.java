package com.jalvonex.oularapp.api;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

/**
 * Loads images off the main thread and keeps them in a soft memory cache.
 */
public class AsyncImageLoader {

	/**
	 * Soft references let the GC drop images when memory is short; the key stays, but get() then
	 * returns null and the image is loaded again.
	 */
	private HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
	private Handler handler = new Handler(Looper.getMainLooper());

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	/**
	 * Returns the cached drawable, or null and calls back on the main thread when the load ends
	 * (with null if it failed).
	 */
	public Drawable loadDrawable(final String imageUrl, final ImageCallback imageCallback) {
		SoftReference<Drawable> ref = imageCache.get(imageUrl);
		if (ref != null && ref.get() != null) {
			return ref.get();
		}
		// One thread per miss; two calls for the same URL before the first finishes both download
		// it.
		new Thread() {
			public void run() {
				final Drawable drawable = fetch(imageUrl);
				// The cache is only written on the main thread, so loadDrawable should be called
				// from the main thread too.
				handler.post(new Runnable() {
					public void run() {
						if (drawable != null) {
							imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
						}
						imageCallback.imageLoaded(drawable, imageUrl);
					}
				});
			}
		}.start();
		return null;
	}

	protected Drawable fetch(String imageUrl) {
		try {
			InputStream in = new URL(imageUrl).openStream();
			try {
				return Drawable.createFromStream(in, "src");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// A failed read yields null, and the callback is still made, with null.
			return null;
		}
	}
}
