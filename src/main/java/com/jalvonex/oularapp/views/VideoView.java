package com.jalvonex.oularapp.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A VideoView that fills the size its layout gives it instead of keeping the video's aspect.
 */
public class VideoView extends android.widget.VideoView {

	public VideoView(Context context) {
		super(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A default of 0 takes the spec's size for both EXACTLY and AT_MOST, so the view fills its
		// bounds; UNSPECIFIED gives 0.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
	}
}
