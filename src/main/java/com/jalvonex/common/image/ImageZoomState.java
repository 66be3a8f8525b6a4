package com.jalvonex.common.image;

import android.graphics.Bitmap;

import java.util.Observable;

/**
 * Zoom and pan of an image, shared by the view that draws it and the controls that change it.
 * The pan is the point of the bitmap (0..1 of its width and height) shown at the view's centre.
 */
@SuppressWarnings("deprecation")
public class ImageZoomState extends Observable {
	/**
	 * Observers hear of a change only when a caller runs notifyObservers; every setter here just
	 * marks the state changed.
	 */
	private Bitmap bitmap;
	private float mZoom = 1f;
	private float panX = 0.5f;
	private float panY = 0.5f;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		setChanged();
	}

	public float getmZoom() {
		return mZoom;
	}

	public void setmZoom(float zoom) {
		mZoom = zoom;
		setChanged();
	}

	public float getPanX() {
		return panX;
	}

	public void setPanX(float x) {
		// Clamped to 0..1 so the view's centre always shows a point of the bitmap; 1.2 becomes 1
		// and -0.3 becomes 0.
		panX = Math.max(0f, Math.min(1f, x));
		setChanged();
	}

	public float getPanY() {
		return panY;
	}

	public void setPanY(float y) {
		panY = Math.max(0f, Math.min(1f, y));
		setChanged();
	}

	/** Screen pixels per bitmap pixel in a view of this size: the fit-to-view scale times the zoom. */
	public float getScale(int viewWidth, int viewHeight, Bitmap bitmap) {
		// Example: view 480x800, bitmap 960x640: min(0.5, 1.25) = 0.5, times zoom 2 gives 1.0
		// screen pixel per bitmap pixel.
		return Math.min((float) viewWidth / bitmap.getWidth(), (float) viewHeight / bitmap.getHeight()) * mZoom;
	}
}
