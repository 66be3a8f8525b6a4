package com.jalvonex.oularapp.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

import com.jalvonex.oularapp.data.DataCache;

/**
 * Full-screen photo gallery: a fling turns one page, it opens at setPosition's photo, and each
 * page shown is sent to DataCache.handle_photo_position as the message's what.
 */
@SuppressWarnings("deprecation")
public class MyGallery extends Gallery {

	/**
	 * Index selected when the adapter is set; 0 unless setPosition is called first.
	 */
	private int position;

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// Also fires for the selection that setAdapter makes, so the first page is
				// reported too.
				DataCache.handle_photo_position.sendEmptyMessage(pos);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Takes effect only at the next setAdapter, so it must be called before it.
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	// Gallery.setAdapter resets the selection to 0, so the start position is applied after it.
	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		super.setAdapter(adapter);
		setSelection(position);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Positive velocityX (a swipe to the right) goes back one photo; either way it is one page
		// whatever the speed. Returning true keeps Gallery's own fling scroll from running.
		onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}
}
