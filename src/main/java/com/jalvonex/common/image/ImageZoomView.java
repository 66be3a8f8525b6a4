/*
 * Draws a bitmap zoomed and panned by a shared ImageZoomState, so the bitmap point named by the
 * pan sits at the view's centre. The view redraws when the state notifies, so whoever changes the
 * state must call notifyObservers. The drawn bitmap is the one given to setImage, apart from the
 * state's own bitmap.
 */
package com.jalvonex.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Observable;
import java.util.Observer;

/**
 * Draws a bitmap zoomed and panned as its ImageZoomState says, redrawing when the state notifies.
 */
@SuppressWarnings("deprecation")
public class ImageZoomView extends View implements Observer {

	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private Bitmap bitmap;
	private ImageZoomState state;

	public ImageZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImage(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidate();
	}

	public void setImageZoomState(ImageZoomState state) {
		// Drops the old state's registration so its later notifications no longer redraw this
		// view.
		if (this.state != null) {
			this.state.deleteObserver(this);
		}
		this.state = state;
		state.addObserver(this);
		invalidate();
	}

	@Override
	public void update(Observable observable, Object data) {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null || state == null) {
			return;
		}
		float scale = state.getScale(getWidth(), getHeight(), bitmap);
		canvas.save();
		canvas.translate(getWidth() / 2f, getHeight() / 2f);
		canvas.scale(scale, scale);
		// The transforms act on the bitmap in reverse order: with pan 0.5 on a 200-pixel-wide
		// bitmap, it shifts 100 pixels left, is scaled, then moves to the view's centre.
		canvas.translate(-state.getPanX() * bitmap.getWidth(), -state.getPanY() * bitmap.getHeight());
		canvas.drawBitmap(bitmap, 0, 0, paint);
		canvas.restore();
	}
}
