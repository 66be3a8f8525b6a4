package com.jalvonex.oularapp.api;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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
		if (file.isFile() && file.length() > 0) {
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
		File tmp = null;
		try {
			file.getParentFile().mkdirs();
			// Written aside and renamed, so a reader never sees a half-written file.
			tmp = File.createTempFile("img", ".part", file.getParentFile());
			InputStream in = new URL(imageUrl).openStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) != -1;) {
					out.write(buf, 0, n);
				}
			} finally {
				in.close();
				out.close();
			}
			if (!tmp.renameTo(file)) {
				return null;
			}
			return Drawable.createFromPath(file.getPath());
		} catch (IOException e) {
			return null;
		} finally {
			if (tmp != null) {
				tmp.delete();
			}
		}
	}
}
