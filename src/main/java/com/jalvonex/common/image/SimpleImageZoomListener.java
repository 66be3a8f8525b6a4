/*
 * Turns a drag on a view into pan changes of a shared ImageZoomState and reports a touch that
 * stays within the touch slop as a click. Each move converts its finger travel from screen pixels
 * into a fraction of the bitmap, sets both pans and notifies the state's observers so the view
 * redraws.
 */
package com.jalvonex.common.image;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A drag pans the image of an ImageZoomState; a touch that does not move is the view's click.
 */
public class SimpleImageZoomListener implements View.OnTouchListener {

	private ImageZoomState state;
	private float lastX, lastY;
	private boolean dragging;

	public void setZoomState(ImageZoomState state) {
		this.state = state;
	}

	public boolean onTouch(View v, MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = x;
			lastY = y;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = x - lastX, dy = y - lastY;
			// Until the finger first leaves the slop, lastX and lastY stay at the down point, so
			// the first pan counts the whole distance from there.
			if (!dragging && Math.hypot(dx, dy) < ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
				break;
			}
			dragging = true;
			Bitmap bitmap = state.getBitmap();
			if (bitmap != null) {
				float scale = state.getScale(v.getWidth(), v.getHeight(), bitmap);
				// Dragging right lowers the pan: at scale 2 on a 100-pixel-wide bitmap, a 50-pixel
				// drag takes 0.25 off panX, and the setter clamps the result to 0..1.
				state.setPanX(state.getPanX() - dx / (scale * bitmap.getWidth()));
				state.setPanY(state.getPanY() - dy / (scale * bitmap.getHeight()));
				state.notifyObservers();
			}
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
			if (!dragging) {
				v.performClick();
			}
			break;
		}
		return true;
	}
}
