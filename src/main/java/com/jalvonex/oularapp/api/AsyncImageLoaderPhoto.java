package com.jalvonex.oularapp.api;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * AsyncImageLoader that also keeps each image as API.STORE + "images/" + the URL's last path
 * segment, and serves it from there once kept.
 */
public class AsyncImageLoaderPhoto extends AsyncImageLoader {

	public Drawable loadDrawable(Context context, String imageUrl, ImageCallback imageCallback) {
		File file = fileOf(imageUrl);
		// A zero-length file counts as absent and is downloaded again.
		if (file.isFile() && file.length() > 0) {
			// A disk hit is decoded on the calling thread, makes no callback and is not put in the
			// memory cache.
			return Drawable.createFromPath(file.getPath());
		}
		return loadDrawable(imageUrl, imageCallback);
	}

	private static File fileOf(String imageUrl) {
		String name = imageUrl == null ? "" : imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
		return new File(API.STORE + "images/" + name);
	}

	@Override
	protected Drawable fetch(String imageUrl) {
		File file = fileOf(imageUrl);
		return save(imageUrl, file) ? Drawable.createFromPath(file.getPath()) : null;
	}

	/** Downloads url into f (through a temporary file, so no partial file is kept). */
	public static boolean save(String url, File f) {
		File tmp = null;
		try {
			f.getParentFile().mkdirs();
			// The temporary file is made in the target directory so renameTo does not cross
			// filesystems.
			tmp = File.createTempFile("part", null, f.getParentFile());
			InputStream in = new URL(url).openStream();
			OutputStream out = new FileOutputStream(tmp);
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) > 0;) {
				out.write(b, 0, n);
			}
			out.close();
			in.close();
			return tmp.renameTo(f);
		} catch (Exception e) {
			return false;
		} finally {
			if (tmp != null) {
				// After a successful rename tmp no longer exists, so this only removes a leftover
				// partial file.
				tmp.delete();
			}
		}
	}
}
