/*
 * Shows a local image file, named by the "icon" extra, that can be zoomed by touch or by the zoom
 * buttons. One ImageZoomState is shared by the touch listener, the buttons and the zoom view.
 * Every zoom change goes through that state, and notifyObservers is called so the view redraws. A
 * tap on the image toggles the title bar and the zoom controls together.
 */
package com.jalvonex.oularapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ZoomControls;

import com.jalvonex.common.image.ImageZoomState;
import com.jalvonex.common.image.ImageZoomView;
import com.jalvonex.common.image.SimpleImageZoomListener;
import com.jalvonex.oularapp.data.DT;
import com.jalvonex.oularapp.hejiong.R;

import java.io.File;

public class ImageViewZoomActivity extends Activity{
	private Bitmap bitmap;
	private ZoomControls zoomCtrl;
	private ImageZoomState zoomState;
	private SimpleImageZoomListener zoomListener;
	private ImageZoomView zoomView;
	private RelativeLayout title;
	private Button btn_back;
	String filePath;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_zoom_layout);
		this.filePath=this.getIntent().getExtras().getString("icon");
		File file=new File(filePath);
		if (file.exists()) {
			bitmap = BitmapFactory.decodeFile(filePath);
		} else {
			DT.showToast(ImageViewZoomActivity.this, this.getResources()
					.getString(R.string.file_not_exits));
			this.finish();
		}
		title=(RelativeLayout)findViewById(R.id.relative_image_title);
		btn_back=(Button)findViewById(R.id.btn_image_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		zoomState = new ImageZoomState();
		// This state object is shared: the listener, the buttons and the view all read and change
		// the same zoom.
		zoomState.setBitmap(bitmap);
		zoomListener = new SimpleImageZoomListener();
		zoomListener.setZoomState(zoomState);

		zoomCtrl = (ZoomControls) findViewById(R.id.zoomCtrl);
		setImageController();
		zoomView = (ImageZoomView) findViewById(R.id.zoomView);
		zoomView.setImage(bitmap);
		zoomView.setImageZoomState(zoomState);
		zoomView.setOnTouchListener(zoomListener);
		zoomView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				setFullScreen();
			}
		});
	}

	private void setImageController() {
		zoomCtrl.setOnZoomInClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each press moves the zoom by 0.25; starting from 1.0, one press gives 1.25.
				zoomState.setmZoom(zoomState.getmZoom() + 0.25f);
				// 通知zoomState的观察者，重新设置界面。
				zoomState.notifyObservers();
			}

		});
		zoomCtrl.setOnZoomOutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				zoomState.setmZoom(zoomState.getmZoom() - 0.25f);
				// 通知zoomState的观察者，重新设置界面。
				zoomState.notifyObservers();
			}
		});
	}

	/**
	 * Toggles on the controls' visibility: VISIBLE hides the title and controls, and GONE shows
	 * them again. If the controls are INVISIBLE, neither branch matches and nothing changes.
	 */
	private void setFullScreen() {
		if(zoomCtrl!=null){
			if(zoomCtrl.getVisibility()==View.VISIBLE){
				title.setVisibility(View.GONE);
				zoomCtrl.hide();
			}else if(zoomCtrl.getVisibility()==View.GONE){
				title.setVisibility(View.VISIBLE);
				zoomCtrl.show();
			}
			
		}
	}
}
